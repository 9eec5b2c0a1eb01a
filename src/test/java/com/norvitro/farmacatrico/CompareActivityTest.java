/*
 * Drives CompareActivity for one customer through its four panels (records, image history,
 * analysis, products) and through the back icon's step and subStep navigation. setUp writes two
 * JPEGs with matching .jpg.xml records plus one without, opens the activity on the newer record
 * and waits for the adapters. The helpers scroll a RecyclerView to a row, read or click a view in
 * it, then idle the main looper.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CompareActivityTest {
    CompareActivity a;

    @Before
    public void setUp() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("FARMACATRICO", Context.MODE_PRIVATE).edit().putString("login", "verified").commit();
        File dir = new File(c.getExternalFilesDir(null), "FARMACATRICO/MarioRossi");
        dir.mkdirs();
        // Each name has the form yyyy-MM-dd HH.mm: substring(0, 10) is the date part and
        // substring(11) the hour after the space.
        for (String p : new String[]{"2024-01-02 10.00", "2023-12-01 09.30"}) {
            new File(dir, p + ".jpg").createNewFile();
            FileWriter w = new FileWriter(new File(dir, p + ".jpg.xml"));
            w.write("<products><product id=\"1\"><name>" + p + ".jpg</name><date>" + p.substring(0, 10)
                    + "</date><hour>" + p.substring(11) + "</hour><notes>n</notes><info></info></product></products>");
            w.close();
        }
        new File(dir, "orphan.jpg").createNewFile(); // no .xml: not in the history
        Intent i = new Intent(c, CompareActivity.class).putExtra("fname", "Mario").putExtra("lname", "Rossi")
                .putExtra("name", "2024-01-02 10.00.jpg").putExtra("date", "2024-01-02").putExtra("hour", "10.00")
                .putExtra("notes", "cute secca").putExtra("info", "");
        a = Robolectric.buildActivity(CompareActivity.class, i).setup().get();
        // Polls up to 200 times, sleeping 10 ms and idling the looper each round, until
        // productsAdapter is set; the loop ends without failing if it never is.
        for (int n = 0; n < 200 && a.productsAdapter == null; n++) { Thread.sleep(10); idle(); }
        idle();
    }

    /**
     * Runs the main-looper tasks due within the next 100 ms.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    View row(RecyclerView rv, int pos, int id) {
        // Scrolling first gets the row at pos laid out, because findViewHolderForAdapterPosition
        // returns null for rows not laid out; an id of 0 returns the row itself.
        rv.scrollToPosition(pos); idle();
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    String text(RecyclerView rv, int pos, int id) { return ((TextView) row(rv, pos, id)).getText().toString(); }

    void click(RecyclerView rv, int pos, int id) { row(rv, pos, id).performClick(); idle(); }

    /**
     * Presses the back icon by clicking each ImageButton child of the comparebar toolbar.
     */
    void back() {
        ViewGroup bar = a.findViewById(R.id.comparebar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        idle();
    }

    /**
     * Exactly the given panel must be VISIBLE and the other three GONE.
     */
    void shown(View panel) {
        for (View p : new View[]{a.recordsPanel, a.imagesPanel, a.analysisPanel, a.productsPanel})
            assertEquals(p == panel ? View.VISIBLE : View.GONE, p.getVisibility());
    }

    @Test
    public void showsCurrentRecordAndTheTwoTabs() {
        shown(a.recordsPanel);
        assertEquals("Mario Rossi", text(a.recordsView, 0, R.id.item1_patient_edit_name));
        assertEquals("cute secca", text(a.recordsView, 0, R.id.item1_edit_notes));
        assertEquals("IMMAGINI ANOMALIE", text(a.customerImagesView, 1, R.id.item2_product_name));
        // Row 0 opens the image history at step 1, listing the two records that have .xml files
        // but not orphan.jpg.
        click(a.customerImagesView, 0, 0);
        assertEquals(1, a.step);
        shown(a.imagesPanel);
        assertEquals(2, a.historyAdapter.getItemCount());
        // The test does not fix the row order, so the row whose record has hour 10.00 is picked
        // through historyRecords.
        assertEquals("10.00", text(a.historyView, a.historyRecords.get(0).hour.equals("10.00") ? 0 : 1, R.id.item3_edit_hour));
        back();
        click(a.customerImagesView, 1, 0);
        shown(a.analysisPanel);
        assertEquals(8, a.analysisAdapter.getItemCount());
        assertEquals("CAPELLI GRASSI", text(a.analysisView, 5, R.id.item4_sickness_name));
        assertEquals("PRODOTTI", text(a.analysisView, 5, R.id.item4_product_button));
    }

    @Test
    public void analysisProductsOpenTheDetail() {
        click(a.customerImagesView, 1, 0);
        click(a.analysisView, 5, R.id.item4_product_button);
        shown(a.productsPanel);
        // The analysis row's position becomes productCategory, and category 5 lists two products.
        assertEquals(5, a.productCategory);
        assertEquals(2, a.productsView.getChildCount());
        assertEquals("SEBOSYSTEM", text(a.productsView, 1, R.id.item5_product_name));
        click(a.productsView, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // Actions run 1 to 28 across categories; categories 0 to 4 hold 18 rows, so row 1 of
        // category 5 is action 20.
        assertEquals(20, next.getIntExtra("action", 0));
        assertEquals(4, a.step);
        // A product opened from the analysis records step 4 with subStep 2.
        assertEquals(2, a.subStep);
    }

    @Test
    public void everyCategoryCountsItsRowsAndEachRowOpensItsAction() {
        int action = 0;
        // Rows per category add up to 28; actions are numbered in category and row order, so each
        // click must send the next number.
        int[] counts = {5, 4, 3, 3, 3, 2, 4, 4};
        for (int cat = 0; cat < 8; cat++) {
            a.setViewState(3, cat); idle();
            assertEquals(counts[cat], a.productsAdapter.getItemCount());
            assertEquals(counts[cat], a.productsView.getChildCount());
            for (int pos = 0; pos < counts[cat]; pos++) {
                click(a.productsView, pos, 0);
                assertEquals(++action, shadowOf(a).getNextStartedActivity().getIntExtra("action", 0));
            }
        }
        // Category 8 is past the last one and gives an empty list.
        a.setViewState(3, 8);
        assertEquals(0, a.productsAdapter.getItemCount());
    }

    @Test
    public void backIconStepsBack() {
        click(a.customerImagesView, 0, 0);
        back();
        assertEquals(0, a.step);
        shown(a.recordsPanel);
        // step 4 (a product opened from the analysis): subStep 3 -> products, 2 -> analysis, 1 -> records
        a.step = 4; a.subStep = 3;
        back();
        shown(a.productsPanel);
        back();
        shown(a.analysisPanel);
        assertEquals(4, a.step);
        back();
        assertEquals(0, a.step);
        shown(a.recordsPanel);
        // step 3 (products of an analysis): 2 -> analysis, 1 -> records; subStep 0 does nothing
        click(a.customerImagesView, 1, 0);
        click(a.analysisView, 0, R.id.item4_product_button);
        assertEquals(3, a.step);
        back();
        shown(a.analysisPanel);
        back();
        shown(a.recordsPanel);
        a.step = 3; a.subStep = 0;
        back();
        assertEquals(3, a.step);
        shown(a.recordsPanel);
        a.step = 0;
        // At step 0 the back icon finishes the activity.
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeOpensMain() {
        // Home starts MainActivity and finishes this one.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.compare_home));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
