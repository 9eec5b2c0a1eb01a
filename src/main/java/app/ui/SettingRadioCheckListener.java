/*
 * Reacts to a resolution radio button being checked on SettingActivity. Only user presses go
 * further. After showing the progress indicator, the button label is split at "X" into two parts.
 * Each resolutions entry containing ",1," and both parts becomes the selected index and starts a
 * SettingTask against the camera address on port 8899.
 */
package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvitro.farmacatrico.SettingActivity;

import app.util.CameraAddress;

public class SettingRadioCheckListener
implements RadioGroup.OnCheckedChangeListener {
    public final SettingActivity activity;

    public SettingRadioCheckListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton)this.activity.findViewById(checkedId);
        // isPressed is false when the check comes from code rather than a touch, so programmatic
        // changes return here.
        if (!button.isPressed()) {
            return;
        }
        this.activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                SettingActivity.showProgress(SettingRadioCheckListener.this.activity, true);
            }
        });
        // A label such as 1280X720 gives parts "1280" and "720". A label without X gives a single
        // part, so parts[1] would throw.
        String[] parts = button.getText().toString().split("X");
        for (int index = 0; index < this.activity.resolutions.length; ++index) {
            if (!this.activity.resolutions[index].contains(",1,") || !this.activity.resolutions[index].contains(parts[0]) || !this.activity.resolutions[index].contains(parts[1])) continue;
            // both dimensions must be numeric
            Integer.parseInt(parts[0]);
            Integer.parseInt(parts[1]);
            this.activity.selectedResolutionIndex = index;
            this.activity.pendingAction = 1;
            this.activity.applyAgain = false;
            // Every matching entry starts its own task, so the last match's index is the one left
            // selected.
            this.activity.new SettingTask().execute(new String[]{"http://" + CameraAddress.get(this.activity) + ":8899"});
        }
    }

}
