/*
 * Opens CompareActivity for one record row. On click, it copies the record at the stored position
 * in feedList into the activity's fields. It then sends those fields, together with the activity's
 * first and last name, as extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norvitro.farmacatrico.CompareActivity;
import com.norvitro.farmacatrico.HorizontalRecordActivity;

public class HorizontalRecordClickListener
implements android.view.View.OnClickListener {
    public final HorizontalRecordActivity.HorizontalRecordAdapter owner;
    public final int position;

    public HorizontalRecordClickListener(
        HorizontalRecordActivity.HorizontalRecordAdapter owner,
        int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With an empty feedList the copy is skipped, but the screen still opens with whatever
        // name, date, hour, notes and info the activity already held.
        if (owner.activity.feedList.size() > 0) {
            RecordEntry record = owner.activity.feedList.get(position);
            owner.activity.name = record.name;
            owner.activity.date = record.date;
            owner.activity.hour = record.hour;
            owner.activity.notes = record.notes;
            owner.activity.info = record.info;
        }
        // A plain Intent is used here, so the target comes only from setClass and no action value
        // is sent.
        Intent intent = new Intent();
        intent.putExtra("fname", owner.activity.firstName);
        intent.putExtra("lname", owner.activity.lastName);
        intent.putExtra("name", owner.activity.name);
        intent.putExtra("date", owner.activity.date);
        intent.putExtra("hour", owner.activity.hour);
        intent.putExtra("notes", owner.activity.notes);
        intent.putExtra("info", owner.activity.info);
        intent.setClass(owner.activity, CompareActivity.class);
        owner.activity.startActivity(intent);
    }
}
