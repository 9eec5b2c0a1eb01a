/*
 * On click, shows the progress indicator, sets pending action 4 with applyAgain true, and starts a
 * SettingTask against port 8899 of the camera address. It also schedules refreshRunnable after
 * refreshDelay.
 */
package app.ui;

import android.view.View;

import com.norvitro.farmacatrico.SettingActivity;

import app.util.CameraAddress;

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
        activity.pendingAction = 4;
        activity.applyAgain = true;
        activity.new SettingTask().execute(new String[]{"http://" + CameraAddress.get(activity) + ":8899"});

        // This is scheduled right away, not after the task finishes.
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

}
