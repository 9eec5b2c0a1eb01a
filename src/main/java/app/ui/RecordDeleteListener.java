/*
 * Deletes one record row when its delete control is clicked. The entry at the stored position is
 * removed from the activity's record list, and the adapter is told about the removal and the rows
 * after it before a confirmation toast appears.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.norvitro.farmacatrico.RecordActivity;

public class RecordDeleteListener
implements View.OnClickListener {
    public final int position;
    public final RecordActivity.RecordAdapter recordAdapter;

    public RecordDeleteListener(RecordActivity.RecordAdapter recordAdapter, int position) {
        this.recordAdapter = recordAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The guard only skips an empty list; the stored position itself is not range-checked.
        if (this.recordAdapter.activity.records.size() > 0) {
            this.recordAdapter.activity.records.remove(this.position);
            this.recordAdapter.activity.adapter.notifyItemRemoved(this.position);
            // Rows from the removed position to the end moved up by one. For example, deleting
            // position 1 of 5 leaves 4 records, so count is 3.
            int count = this.recordAdapter.activity.records.size() - this.position;
            // rebind the shifted rows so their click listeners get the new positions
            this.recordAdapter.activity.adapter.notifyItemRangeChanged(this.position, count);
            Toast.makeText(this.recordAdapter.activity, "Cancella con successo", Toast.LENGTH_SHORT).show();
        }
    }
}
