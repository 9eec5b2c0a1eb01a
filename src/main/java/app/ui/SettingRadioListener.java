package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvitro.farmacatrico.SettingActivity;

import app.util.CameraAddress;

public class SettingRadioListener implements RadioGroup.OnCheckedChangeListener{
    public final SettingActivity activity;

    public SettingRadioListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) activity.findViewById(checkedId);
        // isPressed skips checks made from code, so only a tap by the user sends a request.
        if (radioButton.isPressed()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    SettingActivity.showProgress(activity, true);
                }
            });
            // The frame rate is the text before the first space of the label; for example, "25 fps"
            // gives 25. A label that does not start with a number throws NumberFormatException.
            String[] strs = radioButton.getText().toString().split(" ");
            activity.fps = Integer.parseInt(strs[0]);
            activity.pendingAction = 2;
            activity.applyAgain = false;
            activity.new SettingTask().execute(new String[]{"http://" + CameraAddress.get(activity) + ":8899"});
        }
    }

}
