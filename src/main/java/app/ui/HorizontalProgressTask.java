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
        HorizontalRecordActivity activity;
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
