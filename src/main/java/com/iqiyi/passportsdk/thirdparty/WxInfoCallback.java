package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.external.http.ICallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Answer of the WeChat profile lookup: on code A00000 the fields of "data" (nickname, icon ...)
 * go to the caller as a map of strings; any other code fails with the server's message.
 */
class WxInfoCallback implements ICallback<JSONObject> {

    private final ICallback<HashMap<String, String>> callback;

    WxInfoCallback(ICallback<HashMap<String, String>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (callback == null) {
            return;
        }
        if (json == null || !"A00000".equals(json.optString("code"))) {
            callback.onFailed(json == null ? null : json.optString("msg"));
            return;
        }
        JSONObject data = json.optJSONObject("data");
        HashMap<String, String> result = new HashMap<>();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, data.optString(key));
            }
        }
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
