package app.ui;

import android.view.View;

import com.norvitro.farmacatrico.SettingActivity;

public class SettingRefreshClickListener implements View.OnClickListener{
    public final SettingActivity activity;

    public SettingRefreshClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SettingActivity.showProgress(activity, true);
            }
        });
        activity.requestType = 4;
        activity.autoMode = true;
        activity.new SettingTask().execute(new String[]{"http://10.10.1.1:8899"});

        // The next refresh is posted right after the request starts, without waiting for its
        // result, and runs after refreshDelay.
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

}
