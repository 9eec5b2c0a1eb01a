/*
 * Tests for HorizontalRecordActivity, the strip of records reached by tapping a record in
 * RecordActivity. The first test builds the strip from the very intent RecordActivity starts,
 * checks a row against feedList and follows a tap on it to CompareActivity. The second test checks
 * the compare menu item when no picture has been chosen. The customer folder, the records and the
 * wait for a loaded list come from RecordActivityTest helpers.
 */
package com.norvitro.farmacatrico;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HorizontalRecordActivityTest {

    @Test
    public void stripOpensCompareWithTheTappedRecord() throws Exception {
        File folder = RecordActivityTest.customerFolder();
        RecordActivityTest.record(folder, "01-02-2024", "10:30", "one", "1 mm");
        RecordActivityTest.record(folder, "02-02-2024", "11:00", "two", "2 mm");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, RecordActivityTest.names(RecordActivity.class)).setup().get();
        // Tapping the first record is what produces the intent for the strip, so the strip gets
        // exactly the extras RecordActivity hands on.
        RecordActivityTest.loaded(records.recyclerView).getChildAt(0).performClick();
        Intent strip = shadowOf(records).getNextStartedActivity();

        HorizontalRecordActivity a = Robolectric.buildActivity(HorizontalRecordActivity.class, strip).setup().get();
        RecordActivityTest.loaded(a.recyclerview);
        assertFalse(a.progressDialog.isShowing());
        assertEquals(2, a.recyclerview.getAdapter().getItemCount());
        // The second row is used, so the compare intent must carry the tapped row's data rather
        // than the first row's.
        View row = a.recyclerview.getChildAt(1);
        String date = a.feedList.get(1).date;
        assertEquals(date, RecordActivityTest.text(row, R.id.horizontal_record_edit_date));
        assertEquals(a.feedList.get(1).hour, RecordActivityTest.text(row, R.id.horizontal_record_edit_hour));
        assertEquals(a.feedList.get(1).info, RecordActivityTest.text(row, R.id.horizontal_record_edit_measure));
        assertEquals(a.feedList.get(1).notes, RecordActivityTest.text(row, R.id.horizontal_record_edit_notes));

        row.performClick();
        Intent compare = shadowOf(a).getNextStartedActivity();
        assertEquals(CompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("Mario", compare.getStringExtra("fname"));
        assertEquals(date, compare.getStringExtra("date"));
        assertEquals(a.feedList.get(1).name, compare.getStringExtra("name"));
        assertEquals(a.feedList.get(1).notes, compare.getStringExtra("notes"));
    }

    @Test
    public void compareWithoutAPictureAsksForOne() throws Exception {
        RecordActivityTest.customerFolder();
        HorizontalRecordActivity a = Robolectric.buildActivity(HorizontalRecordActivity.class, RecordActivityTest.names(HorizontalRecordActivity.class)).setup().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.record_compare));
        assertEquals("Choose a picture first", ShadowToast.getTextOfLatestToast());
        // Only the toast appears and no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
