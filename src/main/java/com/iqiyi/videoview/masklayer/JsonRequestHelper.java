/*
 * Sends a coupon request through the shared request facade and hands the caller the response
 * parsed as a JSONObject. sendJsonRequest builds the request with a cookie header and at most one
 * retry. It passes album, video, share channel and share type as extra request arguments. Success
 * goes through parseResponse and failure through notifyFailure. A body that is not valid JSON is
 * logged and reported through onFailed with the raw data, so the caller sees a single failure
 * path. A null callback is accepted, and the outcome is then dropped.
 */
package com.iqiyi.videoview.masklayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.player.masklayer.VipCouponRequest;
import app.playernetwork.facade.RequestFacade;
import passport.util.ExceptionLogger;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;

public class JsonRequestHelper {

    public void sendJsonRequest(String albumId, String tvId, String shareChannel, String shareType, final Callback2 callback) {
        VipCouponRequest request = new VipCouponRequest();
        request.setCookieHeader();
        request.setMaxRetries(1);
        RequestFacade.sendRequest(QyContext.getAppContext(), request, new RequestCallback() {
            @Override
            public void onSuccess(int stat, Object data) {
                parseResponse(data, callback);
            }

            @Override
            public void onFail(int stat, Object data) {
                notifyFailure(data, callback);
            }

        }, albumId, tvId, shareChannel, shareType);
    }

    private void parseResponse(Object data, Callback2 callback) {
        try {
            String strData = (String)data;
            // Parsing happens before the null check, so a parse error still reaches notifyFailure,
            // which tolerates a null callback on its own.
            JSONObject json = new JSONObject(strData);
            if (callback != null) {
                callback.onSuccess(json);
            }
        } catch (JSONException e) {
            ExceptionLogger.printStackTrace(e);
            notifyFailure(data, callback);
        }
    }

    private void notifyFailure(Object data, Callback2 callback) {
        if (callback != null) {
            callback.onFailed(data);
        }
    }

    /**
     * onSuccess receives the parsed object. onFailed receives either the transport's failure data
     * or the original unparsable response.
     */
    public interface Callback2 {

        void onSuccess(JSONObject json);

        void onFailed(Object failData);

    }

}
