package app.ui;

import com.norvitro.farmacatrico.SettingActivity;

public class SettingDismissRunnable implements Runnable{
    public final SettingActivity activity;

    public SettingDismissRunnable(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Requires activity.progressDialog to have been created before this runs.
        activity.progressDialog.dismiss();
    }

}
