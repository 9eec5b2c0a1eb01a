/*
 * Schedules the next refresh after any outcome of a SettingTask request. Both onResponse and
 * onFailure post refreshRunnable on the activity's handler with refreshDelay, and nothing from the
 * response is used.
 */
package app.ui;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.norvitro.farmacatrico.SettingActivity;

import java.io.IOException;

public class SettingRequestFallbackCallback implements Callback{
    public final SettingActivity.SettingTask owner;

    public SettingRequestFallbackCallback(SettingActivity.SettingTask target) {
        super();
        this.owner = target;
    }

    // Em caso de resposta ou de falha, agenda a próxima atualização.
    @Override
    public void onResponse(Call call, Response response) {
        SettingActivity activity = owner.activity;
        // OkHttp calls this on its own worker thread; posting through the handler moves the
        // refresh onto the handler's thread.
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SettingActivity activity = owner.activity;
        // A failed call still schedules the refresh, so a network error does not end the cycle.
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

}
