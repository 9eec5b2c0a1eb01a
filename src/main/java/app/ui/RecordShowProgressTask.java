/*
 * Posts a LoadingDialogRunnable with true to RecordActivity's UI thread, so the request may be
 * made from any thread.
 */
package app.ui;

import com.norvitro.farmacatrico.RecordActivity;

public class RecordShowProgressTask implements java.lang.Runnable {
    public final RecordActivity activity;

    public RecordShowProgressTask(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(
            new LoadingDialogRunnable(this.activity, true));
    }
}
