/*
 * Adapts a raw JSON response for a callback that carries no payload. The success code triggers
 * onSuccess, P00181 failures keep the code as a prefix, and other codes pass only the message.
 * Transport failures are forwarded unchanged, and a null wrapped callback drops every outcome.
 */
package com.iqiyi.passportsdk.iface;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

public class PCallback implements ICallback<JSONObject>{

    private ICallback<Void> callback;

    public PCallback(ICallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        String code = obj.optString("code");
        String msg = obj.optString("msg");
        if ("A00000".equals(code)) {
            if (callback != null) {
                // Success has no payload, so onSuccess always gets null.
                callback.onSuccess(null);
            }
        } else {
            if("P00181".equals(code)){
                if (callback != null) {
                    callback.onFailed("P00181#" + msg);
                }
            }else{
                if (callback != null) {
                    // The message comes from optString, so it is empty when msg is absent.
                    callback.onFailed(msg);
                }
            }
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (callback != null) {
            callback.onFailed(obj);
        }
    }

}
