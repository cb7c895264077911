package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

/**
 * Answer of the trade of an operator's one-tap token for an auth cookie: on code A00000 the
 * caller gets the answer's "data"; any other code fails with the whole answer, so that the caller
 * can read its code and message.
 */
class MobileTokenCallback implements ICallback<JSONObject> {

    @SuppressWarnings("rawtypes")
    private final ICallback callback;

    @SuppressWarnings("rawtypes")
    MobileTokenCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(JSONObject json) {
        if (callback == null) {
            return;
        }
        if (json != null && "A00000".equals(json.optString("code"))) {
            callback.onSuccess(json.optJSONObject("data"));
        } else {
            callback.onFailed(json);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
