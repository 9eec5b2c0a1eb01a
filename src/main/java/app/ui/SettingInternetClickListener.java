/*
 * Opens InternetActivity from the settings screen when its view is clicked, using an explicit
 * intent built from the settings activity; no field of the settings activity changes.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norvitro.farmacatrico.InternetActivity;
import com.norvitro.farmacatrico.SettingActivity;

public class SettingInternetClickListener implements View.OnClickListener{
    public final SettingActivity activity;

    public SettingInternetClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(activity, InternetActivity.class);
        activity.startActivity(intent);
    }

}
