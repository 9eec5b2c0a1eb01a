/*
 * Shows or hides the activity's progress dialog, as chosen by the flag fixed at construction. The
 * activity's loading flag keeps a second show from opening another dialog.
 */
package app.ui;

import android.app.ProgressDialog;

import com.norvitro.farmacatrico.CompareActivity;

public class CompareLoadingRunnable implements Runnable{
    public final CompareActivity activity;
    public final boolean show;

    public CompareLoadingRunnable(CompareActivity activity, boolean loading) {
        super();
        this.activity = activity;
        this.show = loading;
    }

    @Override
    public void run() {
        if (show) {
            // While loading is already true a show does nothing, so repeated posts leave one
            // dialog.
            if (!activity.loading) {
                activity.progressDialog = ProgressDialog.show(activity,
                        "Loading", "Please wait...", true);
                activity.loading = true;
            }
        } else {
            // Hiding needs progressDialog to have been created by an earlier show.
            activity.loading = false;
            activity.progressDialog.dismiss();
        }
    }

}
