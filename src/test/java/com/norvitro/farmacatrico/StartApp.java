/*
 * Launches MainActivity with a launcher intent under Robolectric, waits for its background load,
 * then prints the main window's visible text and the customerbar menu titles. It then builds the
 * first activity MainActivity asked to start and prints that too. The test passes only when that
 * activity is LogonActivity.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host. Opens the app as the launcher does (MAIN/LAUNCHER intent),
 * lets it load, opens what it starts on top, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.norvitro.farmacatrico", MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Thread.sleep(500); // the customer list loads on its own thread
        // Runs the tasks already queued on the main looper, so results the loader thread posted
        // back are applied before printing; that is why the sleep comes first.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        Menu menu = ((CustomToolBar) activity.findViewById(R.id.customerbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu: " + menu.getItem(i).getTitle());
        }
        // Robolectric records startActivity calls without launching them; this takes the earliest
        // one, or null if none was made.
        Intent onTop = shadowOf(activity).getNextStartedActivity();
        if (onTop != null) {
            // The recorded intent is not launched, so the target class is loaded by name and set
            // up here.
            show(Robolectric.buildActivity(Class.forName(onTop.getComponent().getClassName()).asSubclass(Activity.class), onTop).setup().get());
        }
        // If nothing was started, this fails with null as the actual value.
        assertEquals(LogonActivity.class.getName(), onTop == null ? null : onTop.getComponent().getClassName());
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A GONE or INVISIBLE view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text comes before hint: an empty field with hint "Name" prints "[Name]", and a view
            // with neither prints nothing.
            CharSequence shown = text.length() > 0 ? text.getText() : TextUtils.isEmpty(text.getHint()) ? null : "[" + text.getHint() + "]";
            if (shown != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
