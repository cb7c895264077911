/*
 * Starts an asynchronous fetch of curve data points. An empty URL is only logged and the callback
 * is never called; otherwise a TalveTraRequest and a TalveTraResponse parser go to RequestFacade
 * together with the callback.
 */
package talvetra;

import android.content.Context;
import android.text.TextUtils;

import logging.DebugLog;
import app.playernetwork.facade.RequestFacade;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;

/**
 * 请求绿鉴数据
 */
public class TalveTraRequester {

    public void requestCurve(Context context, String requestUrl, RequestCallback callback) {
        if (TextUtils.isEmpty(requestUrl)) {
            DebugLog.log("{GreeMirrorDataModel}", "request green mirror curve data points, but url is empty.");
            return;
        }
        TalveTraRequest request = new TalveTraRequest(requestUrl);
        // The application context is passed rather than the caller's context.
        RequestFacade.sendRequestAsync(context.getApplicationContext(), request, callback, new TalveTraResponse());
    }
}
