/*
 * Shows or hides HorizontalRecordActivity's modal loading dialog on whatever thread runs it. The
 * activity's loading flag makes repeated show requests open only one dialog.
 */
package app.ui;

import android.app.ProgressDialog;

import com.norvitro.farmacatrico.HorizontalRecordActivity;

public class HorizontalProgressTask implements java.lang.Runnable {
    public final HorizontalRecordActivity activity;
    public final boolean show;

    public HorizontalProgressTask(HorizontalRecordActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            if (!activity.loading) {
                activity.progressDialog = ProgressDialog.show(
                    activity,
                    "Loading",
                    "Please wait...",
                    true
                );
                activity.loading = true;
            }
        } else {
            // Hiding needs an earlier show to have set progressDialog. It is dismissed whether or
            // not loading was true.
            activity.loading = false;
            activity.progressDialog.dismiss();
        }
    }
}
