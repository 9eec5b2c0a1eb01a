/*
 * Shows or hides MainActivity's modal loading dialog. CustomerListLoader posts it with false once
 * customers are loaded, and MainShowProgressTask posts it with true.
 */
package app.ui;

import android.app.ProgressDialog;

import com.norvitro.farmacatrico.MainActivity;

public class MainProgressTask implements java.lang.Runnable {
    public final MainActivity activity;
    public final boolean show;

    public MainProgressTask(MainActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            // The loading flag stops a second show request from replacing, and so losing, a dialog
            // already on screen.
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
            activity.loading = false;
            activity.progressDialog.dismiss();
        }
    }
}
