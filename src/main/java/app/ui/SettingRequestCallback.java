package app.ui;

import app.http.HttpCall;
import app.http.HttpCallback;
import app.http.HttpResponse;
import com.norvitro.farmacatrico.SettingActivity;

import java.io.IOException;

public class SettingRequestCallback implements HttpCallback{
    public final SettingActivity.SettingTask owner;

    public SettingRequestCallback(SettingActivity.SettingTask target) {
        super();
        this.owner = target;
    }

    // Em caso de resposta ou de falha, agenda a próxima atualização.
    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        SettingActivity activity = owner.activity;
        // The refresh is rescheduled on a response as well as on a failure. The periodic refresh
        // therefore keeps running after a failed request.
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        SettingActivity activity = owner.activity;
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshDelay);
    }

}
