/*
 * Adapts a raw JSON response for a callback that expects a JSONArray. A success code delivers the
 * data array, any other code becomes a failure message, and transport failures pass through
 * unchanged. When the wrapped callback is null, every outcome is dropped.
 */
package com.iqiyi.passportsdk.iface;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddDeviceCallback implements ICallback<JSONObject>{

    private ICallback<JSONArray> callback;

    public AddDeviceCallback(ICallback<JSONArray> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        String code = obj.optString("code");
        String msg = obj.optString("msg");
        if ("A00000".equals(code)) {
            // optJSONArray yields null when data is missing or not an array, and that null reaches
            // onSuccess as is.
            JSONArray array = obj.optJSONArray("data");
            if (callback != null) {
                callback.onSuccess(array);
            }
        } else {
            if("P00181".equals(code)){
                if (callback != null) {
                    // The caller receives, for example, P00181#text when msg is text.
                    callback.onFailed("P00181#" + msg);
                }
            }else{
                if (callback != null) {
                    // optString gives an empty string when msg is absent, so the failure may carry
                    // an empty message.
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
