/*
 * Hands a HorizontalProgressTask, built with the activity and true, to runOnUiThread. It runs at
 * once if already on the UI thread and is queued there otherwise.
 */
package app.ui;

import com.norvitro.farmacatrico.HorizontalRecordActivity;

public class HorizontalRecordRunnable implements Runnable{
    public final HorizontalRecordActivity activity;

    public HorizontalRecordRunnable(HorizontalRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new HorizontalProgressTask(activity, true));
    }

}
