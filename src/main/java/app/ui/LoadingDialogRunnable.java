/*
 * Shows or hides a blocking "Loading" progress dialog on a RecordActivity. The activity's loading
 * flag guards the show branch, so repeated show requests open only one dialog, and a hide request
 * clears the flag and dismisses that dialog.
 */
package app.ui;

import android.app.ProgressDialog;

import com.norvitro.farmacatrico.RecordActivity;

public class LoadingDialogRunnable
implements Runnable {
    public final RecordActivity activity;
    public final boolean showLoading;

    public LoadingDialogRunnable(RecordActivity recordActivity, boolean showLoading) {
        this.activity = recordActivity;
        this.showLoading = showLoading;
    }

    @Override
    public void run() {
        if (this.showLoading) {
            if (!this.activity.loading) {
                this.activity.progressDialog = ProgressDialog.show(this.activity, "Loading", "Please wait...", true);
                this.activity.loading = true;
            }
        } else {
            this.activity.loading = false;
            // Requires a dialog created by an earlier show run, since progressDialog is only
            // assigned there.
            this.activity.progressDialog.dismiss();
        }
    }
}
