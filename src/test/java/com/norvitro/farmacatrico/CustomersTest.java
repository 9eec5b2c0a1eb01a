/*
 * Robolectric tests for the customer list screen. Each test seeds customer folders under the app's
 * external files directory, starts MainActivity and waits for its background load. It then drives
 * the list, the search box, the menu items, the permission callback and the row buttons, and
 * checks the rows shown, the intents started, the toasts and the files left on disk. The @Before
 * method stores login=verified first, so MainActivity stays on the list instead of opening the
 * logon screen. Rows are read after start and layout force the RecyclerView to produce child views
 * that getChildAt can return.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    // Behind the logon check, as LogonActivity leaves it
    @Before
    public void verified() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FARMACATRICO", 0)
                .edit().putString("login", "verified").commit();
    }

    /**
     * Every customer lives in a subfolder of FARMACATRICO inside the app's external files
     * directory, and an empty name gives that parent folder itself.
     */
    static File folder(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "FARMACATRICO/" + name);
    }

    // A customer folder with its XML, as SaveCustomerActivity writes it
    static void seed(String first, String last, String email) throws IOException {
        // The folder and the XML file are both named first plus last with no separator, so Mario
        // Rossi becomes MarioRossi/MarioRossi.xml.
        File dir = folder(first + last);
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, first + last + ".xml"))) {
            w.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><persons><person id=\"1\"><fname>"
                    + first + "</fname><lname>" + last + "</lname><email>" + email
                    + "</email><phone>333</phone><notes>nota</notes></person></persons>");
        }
    }

    // Starts the launcher and waits for the loader thread to hand the list over
    static MainActivity start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round
        // so the loader's hand-over to the main thread can run. If the adapter never arrives, the
        // loop just ends and the later assertions fail.
        for (int i = 0; i < 500 && main.adapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout(main);
        return main;
    }

    static void layout(MainActivity main) {
        // Robolectric does not lay the list out by itself, so it is measured and placed at an
        // exact 1200x800 size, large enough that every seeded row gets a child view.
        shadowOf(Looper.getMainLooper()).idle();
        main.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        main.recyclerView.layout(0, 0, 1200, 800);
    }

    static String row(MainActivity main, int index, int id) {
        return ((TextView) main.recyclerView.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEveryCustomer() throws Exception {
        seed("Mario", "Rossi", "mario@x.it");
        seed("Anna", "Bianchi", "anna@x.it");
        // A plain file beside the customer folders must not become a row, and the list below still
        // counts two.
        new File(folder(""), "loose.txt").createNewFile();
        MainActivity main = start();
        assertFalse(main.progressDialog.isShowing());
        assertEquals(2, main.recyclerView.getChildCount());
        // The load order is not fixed, so both names are checked together and the index of Mario's
        // row is found before its other fields are read.
        String names = row(main, 0, R.id.edit_name) + row(main, 1, R.id.edit_name);
        assertTrue(names.contains("Mario Rossi") && names.contains("Anna Bianchi"));
        int mario = row(main, 0, R.id.edit_name).equals("Mario Rossi") ? 0 : 1;
        assertEquals("mario@x.it", row(main, mario, R.id.edit_email));
        assertEquals("333", row(main, mario, R.id.edit_phone));
        assertEquals("nota", row(main, mario, R.id.edit_notes));
    }

    @Test
    public void searchFiltersAndClearRestores() throws Exception {
        seed("Mario", "Rossi", "a");
        seed("Anna", "Bianchi", "b");
        MainActivity main = start();
        // "io Ro" spans the space between first and last name, so only a match against the joined
        // full name finds Mario Rossi.
        main.searchView.setQuery("io Ro", true);
        layout(main);
        assertEquals(1, main.recyclerView.getChildCount());
        assertEquals("Mario Rossi", row(main, 0, R.id.edit_name));
        main.searchView.setQuery("", false);
        layout(main);
        assertEquals(2, main.recyclerView.getChildCount());

        // After a search that finds nobody, clearing and a new search still refresh the list
        // (only the host's own layout pass here, which comes when the adapter is told)
        main.searchView.setQuery("Zanetti", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.recyclerView.getChildCount());
        main.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.recyclerView.getChildCount());
        main.searchView.setQuery("Zanetti", true);
        shadowOf(Looper.getMainLooper()).idle();
        main.searchView.setQuery("Anna", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.recyclerView.getChildCount());
        assertEquals("Anna Bianchi", row(main, 0, R.id.edit_name));
    }

    @Test
    public void aboutAndPermissionToasts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_about));
        assertEquals("Copyright (C) Sample Company V1.0", ShadowToast.getTextOfLatestToast());
        String[] perms = {"w", "r"};
        // Request code 101 with both permissions granted adds no toast, so the count stays at the
        // single about toast.
        main.onRequestPermissionsResult(101, perms, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowToast.shownToastCount());
        // One denied result out of two is enough for the warning toast.
        main.onRequestPermissionsResult(101, perms, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied, please enable permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addOpensTheForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.main_add));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 tells an absent extra apart; 0 marks an add here, while the edit button
        // below sends 1.
        assertEquals(0, next.getIntExtra("action", -1));
    }

    @Test
    public void deleteRemovesRowAndFolder() throws Exception {
        seed("Mario", "Rossi", "a");
        MainActivity main = start();
        // Deleting asks for confirmation first, so the test clicks the positive button of the
        // latest dialog and then idles the main looper before checking.
        main.recyclerView.getChildAt(0).findViewById(R.id.delete_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder("MarioRossi").exists());
        // Both the full list and the filtered list must lose the customer, or a later search could
        // show it again.
        assertTrue(main.customers.isEmpty() && main.filteredCustomers.isEmpty());
        assertEquals("Cancella con successo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editAndOpenHandTheRowOn() throws Exception {
        seed("Mario", "Rossi", "mario@x.it");
        MainActivity main = start();
        View item = main.recyclerView.getChildAt(0);
        item.findViewById(R.id.edit_button).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("action", -1));
        assertEquals("Rossi", edit.getStringExtra("lname"));
        assertEquals("mario@x.it", edit.getStringExtra("email"));
        assertEquals("nota", edit.getStringExtra("notes"));
        // A click on the row itself, not on a button, opens the customer's records with the same
        // fields.
        item.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Mario", open.getStringExtra("fname"));
        assertEquals("333", open.getStringExtra("phone"));
    }
}
