/*
 * Checks SaveRecordActivity on the customer folder prepared by RecordActivityTest helpers. A save
 * writes an XML record beside the picture, finishes the screen and starts RecordActivity, which
 * lists the record just written. Without an info extra the record still closes with an empty info
 * element. When the customer's folder does not exist, the save fails: the screen stays open with
 * its notes and shows a failure toast.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveRecordActivityTest {

    @Test
    public void saveWritesTheRecordAndReopensTheList() throws Exception {
        File folder = RecordActivityTest.customerFolder();
        RecordActivityTest.picture(folder, "03-04-2024 09:15.jpg");    // as the measure screen leaves it
        Intent in = RecordActivityTest.names(SaveRecordActivity.class)
                .putExtra("date", "03-04-2024").putExtra("hour", "09:15").putExtra("info", "3.1 mm");
        SaveRecordActivity a = Robolectric.buildActivity(SaveRecordActivity.class, in).setup().get();
        // Date and hour come from the intent extras and are shown before anything is saved.
        assertEquals("03-04-2024", RecordActivityTest.text(a.getWindow().getDecorView(), R.id.picture_edit_date));
        assertEquals("09:15", RecordActivityTest.text(a.getWindow().getDecorView(), R.id.picture_edit_hour));
        ((EditText) a.findViewById(R.id.picture_notes)).setText("dry scalp");

        // The XML file name is the picture name plus ".xml", which is the pairing RecordActivity
        // looks for.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.records_save));
        assertTrue(new File(folder, "03-04-2024 09:15.jpg.xml").exists());
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());

        // The started Intent is reused to build the list, so the list must read back the notes
        // typed here and the info passed in the intent.
        RecordActivity list = Robolectric.buildActivity(RecordActivity.class, next).setup().get();
        View row = RecordActivityTest.loaded(list.recyclerView).getChildAt(0);
        assertEquals("03-04-2024", RecordActivityTest.text(row, R.id.record_edit_date));
        assertEquals("09:15", RecordActivityTest.text(row, R.id.record_edit_hour));
        assertEquals("dry scalp", RecordActivityTest.text(row, R.id.record_edit_notes));
        assertEquals("3.1 mm", RecordActivityTest.text(row, R.id.record_edit_measure));
    }

    @Test
    public void withoutMeasuresTheRecordIsWholeAndAFailedSaveStaysWithTheNotes() throws Exception {
        File folder = RecordActivityTest.customerFolder();
        // No "info" extra and no picture file: the save still writes a complete record.
        Intent in = RecordActivityTest.names(SaveRecordActivity.class).putExtra("date", "03-04-2024").putExtra("hour", "09:15");
        SaveRecordActivity a = Robolectric.buildActivity(SaveRecordActivity.class, in).setup().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.records_save));
        // A missing measure becomes an empty info element, not a missing one.
        assertTrue(new String(Files.readAllBytes(new File(folder, "03-04-2024 09:15.jpg.xml").toPath()), "UTF-8")
                .endsWith("<info></info></product></products>"));
        assertEquals(RecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a customer whose folder is gone: nothing can be written
        in.putExtra("fname", "Luca");
        // The reused intent now carries a first name whose folder was never created.
        a = Robolectric.buildActivity(SaveRecordActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.picture_notes)).setText("dry scalp");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.records_save));
        // On failure nothing is finished or started, and the typed notes stay in the field so the
        // user can retry.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Salvataggio non riuscito", ShadowToast.getTextOfLatestToast());
        assertEquals("dry scalp", ((EditText) a.findViewById(R.id.picture_notes)).getText().toString());
    }
}
