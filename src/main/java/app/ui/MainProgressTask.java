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
        MainActivity activity;
        if (show) {
            activity = this.activity;
            if (!activity.loading) {
                activity.progressDialog = ProgressDialog.show(
                    activity,
                    "Loading",
                    "Please wait...",
                    true
                );
                activity = this.activity;
                activity.loading = true;
                return;
            } else return;
        } else {
            activity = this.activity;
            activity.loading = false;
            activity.progressDialog.dismiss();
        }

    }
}
