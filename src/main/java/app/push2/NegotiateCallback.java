/*
 * Receives the HTTP result of one NegotiateTask and forwards a push type and dual-channel flag to
 * that task's listener, if it has one.
 */
package app.push2;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NegotiateCallback implements Callback {
    final NegotiateTask task;

    NegotiateCallback(NegotiateTask negotiateTask) {
        this.task = negotiateTask;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On failure the listener falls back to originPushApp on a single channel.
        e.printStackTrace();
        if(this.task.callback != null) {
            this.task.callback.onResult(this.task.context, String.valueOf(this.task.originPushApp), false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Parsing falls back per field: a body without a readable push_app yields originPushApp,
        // and one without dual_channel yields false, so a half-valid reply still reaches the
        // listener.
        String responseStr = response.body().string();
        int pushApp = PushNegotiator.parsePushApp(responseStr, this.task.originPushApp);
        boolean dual_channel = PushNegotiator.isDualChannel(responseStr);
        Log.i("PushSdkUtils", "negotiatePushApp, response push app is: " + String.valueOf(pushApp) + ", response dual channel is: " + dual_channel);
        if(this.task.callback != null) {
            this.task.callback.onResult(this.task.context, String.valueOf(pushApp), dual_channel);
        }

    }
}
