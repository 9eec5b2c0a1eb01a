/*
 * Opens ProductDetailActivity under Robolectric with an optional "action" extra, after a verified
 * login has been stored in shared preferences. It then reads the product text slots, which it
 * finds by resource name. The tests check the texts and photo of a chosen product and that the
 * toolbar's image button finishes the activity. They also check that actions outside 1..27, or no
 * action at all, show the fallback product.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every activity is built with the login already marked verified
        // in the FARMACATRICO preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("FARMACATRICO", Context.MODE_PRIVATE)
                .edit().putString("login", "verified").commit();
    }

    ProductDetailActivity open(Integer action) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        // A null action leaves the extra out entirely, which covers the no-extra case in the
        // fallback test.
        if (action != null) i.putExtra("action", action);
        return Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
    }

    String slot(ProductDetailActivity a, int n) {
        // getIdentifier returns 0 for an unknown name, so asking for a slot the layout lacks ends
        // in a NullPointerException on the cast view.
        int id = a.getResources().getIdentifier("product_introduce" + n, "id", a.getPackageName());
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheChosenProduct() {
        ProductDetailActivity a = open(14);
        assertEquals("FORFORIL", slot(a, 1));
        assertEquals("Trattamento intensivo deforforante speciale forfora persistente", slot(a, 2));
        assertEquals("AZIONE: Antiforfora", slot(a, 3));
        assertEquals("Flacone da 125 ml", slot(a, 5));
        assertEquals("", slot(a, 9));
        ImageView photo = a.findViewById(R.id.product_photo);
        // The product photo is expected as a bitmap scaled to half the activity's screenWidth.
        assertEquals(a.screenWidth / 2, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        ViewGroup bar = a.findViewById(R.id.productdetailbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void actionsOneToTwentySevenHaveTheirProductOthersTheFallback() {
        assertEquals("IGIENIZZANTE", slot(open(1), 1));
        assertEquals("PRESTIGE SILVER", slot(open(27), 1));
        // Just past the range (28), zero, a negative value and a missing extra must all show the
        // fallback product.
        for (Integer other : new Integer[]{28, 0, -3, null})
            assertEquals("PRESTIGE BLONDE", slot(open(other), 1));
    }
}
