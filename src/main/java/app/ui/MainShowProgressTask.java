/*
 * Posts a show request for MainActivity's loading dialog to the UI thread, so the request may be
 * made from any thread.
 */
package app.ui;

import com.norvitro.farmacatrico.MainActivity;

public class MainShowProgressTask implements java.lang.Runnable {
    public final MainActivity activity;

    public MainShowProgressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(
            new MainProgressTask(this.activity, true));
    }
}
