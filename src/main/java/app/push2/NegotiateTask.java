/*
 * Builds and sends the signed push-app negotiation request on whatever thread runs it; the reply
 * goes to NegotiateCallback, which reads the fields kept here. The query carries device brand and
 * model, a push-type flag, the caller's ids and version, the platform from PushConfig, and a
 * signature made by PushTaskManager.signParams from a map of the same values.
 */
package app.push2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import listener.NegotiateListener;
import push.PushTaskManager;

class NegotiateTask implements Runnable {
    /**
     * Context and originPushApp are not sent; NegotiateCallback passes them on to the listener,
     * originPushApp serving as the fallback type.
     */
    final Context context;
    final String appId;
    final String qyid;
    final String appVersion;
    final String signKey;
    final String originPushApp;
    final NegotiateListener callback;

    NegotiateTask(Context context, String appId, String qyid, String appVersion, String signKey, String originPushApp, NegotiateListener callback) {
        this.context = context;
        this.appId = appId;
        this.qyid = qyid;
        this.appVersion = appVersion;
        this.signKey = signKey;
        this.originPushApp = originPushApp;
        this.callback = callback;
    }

    @Override
    public void run() {
        String brand = Build.BRAND;
        // The flag value from getPushTypeFlag, not the type code that originPushApp holds.
        String pushType = PushNegotiator.getPushTypeFlag(this.context);
        String model = Build.MODEL;
        Map<String, String> params = new HashMap<>();
        params.put("appId", this.appId);
        params.put("pushType", pushType);
        params.put("brand", brand);
        params.put("qyid", this.qyid);
        params.put("extraPushApp", "1");
        params.put("ua", model);
        params.put("appVersion", this.appVersion);
        params.put("platform", String.valueOf(PushConfig.getChannelConfig().getPlatform()));
        // The signature covers the map's eight entries; the URL repeats them in its own order,
        // with the model encoded there while the map holds it raw.
        String sign = PushTaskManager.signParams(params, this.signKey);
        StringBuilder sb = new StringBuilder();
        String oneId;
        // The flag set in PushConfig.init picks which host receives the request.
        if(PushConfig.isTestEnv()) {
            oneId = "http://203.0.113.50/channel-neg-mobile/api/v1/channel/pushApp";
        } else {
            oneId = "https://push-api.example/channel-neg-mobile/api/v1/channel/pushApp";
        }

        sb.append(oneId);
        sb.append("?");
        sb.append("appId");
        sb.append("=");
        sb.append(this.appId);
        sb.append("&");
        sb.append("pushType");
        sb.append("=");
        sb.append(pushType);
        sb.append("&");
        sb.append("brand");
        sb.append("=");
        // Values other than the model are appended without URL encoding, so a brand with spaces
        // or '&' changes the query.
        sb.append(brand);
        sb.append("&");
        sb.append("qyid");
        sb.append("=");
        sb.append(this.qyid);
        sb.append("&");
        sb.append("extraPushApp");
        sb.append("=");
        sb.append("1");
        sb.append("&");
        sb.append("ua");
        sb.append("=");
        sb.append(Uri.encode(model));
        sb.append("&");
        sb.append("appVersion");
        sb.append("=");
        sb.append(this.appVersion);
        sb.append("&");
        sb.append("platform");
        sb.append("=");
        sb.append(PushConfig.getChannelConfig().getPlatform());
        sb.append("&");
        sb.append("sign");
        sb.append("=");
        sb.append(sign);
        // A fresh client is made on each run rather than sharing HttpRequester's pool; enqueue
        // returns at once, so run ends before any reply arrives.
        OkHttpClient client = new OkHttpClient();
        Request request = (new okhttp3.Request.Builder()).url(sb.toString()).build();
        client.newCall(request).enqueue(new NegotiateCallback(this));
    }
}
