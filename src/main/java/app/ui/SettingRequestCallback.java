/*
 * OkHttp callback for a SettingTask request that ignores the result. Whether the call answers or
 * fails, it posts the activity's refreshRunnable on its handler after refreshDelay, so the refresh
 * cycle goes on.
 */
package app.ui;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.norvitro.farmacatrico.SettingActivity;

import java.io.IOException;

public class SettingRequestCallback implements Callback{
    public final SettingActivity.SettingTask owner;

    public SettingRequestCallback(SettingActivity.SettingTask target) {
        super();
        this.owner = target;
    }

    // Em caso de resposta ou de falha, agenda a próxima atualização.
    @Override
    public void onResponse(Call call, Response response) {
        SettingActivity activity = owner.activity;
        // OkHttp calls this on its own worker thread; the handler carries the refresh back to its
        // own thread.
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network error counts like a reply, so one failed request does not stop later
        // refreshes.
        SettingActivity activity = owner.activity;
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

}
