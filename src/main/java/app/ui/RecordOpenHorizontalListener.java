/*
 * Opens HorizontalRecordActivity when a record is clicked. The activity's first and last name are
 * passed as "fname" and "lname", and the adapter's image path is passed as "filename".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norvitro.farmacatrico.HorizontalRecordActivity;
import com.norvitro.farmacatrico.RecordActivity;

public class RecordOpenHorizontalListener
implements View.OnClickListener {
    public final RecordActivity.RecordAdapter recordAdapter;

    public RecordOpenHorizontalListener(RecordActivity.RecordAdapter recordAdapter) {
        this.recordAdapter = recordAdapter;
    }

    @Override
    public void onClick(View view) {
        // The target class is set after the extras, so the intent is explicit.
        Intent intent = new Intent();
        intent.putExtra("fname", this.recordAdapter.activity.firstName);
        intent.putExtra("lname", this.recordAdapter.activity.lastName);
        intent.putExtra("filename", this.recordAdapter.imagePath);
        intent.setClass(this.recordAdapter.activity, HorizontalRecordActivity.class);
        this.recordAdapter.activity.startActivity(intent);
    }
}
