/*
 * Adapts a pair of optional callbacks to the Promise interface: resolve forwards the value
 * unchanged, and reject wraps the code and message in a JSON object. A null callback turns the
 * matching call into a no-op.
 */
package com.iqiyi.webview.bridge;

import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromiseImpl implements Promise {

    @Nullable
    private Callback resolveCallback;
    @Nullable
    private Callback rejectCallback;


    public PromiseImpl(@Nullable Callback resolveCallback, @Nullable Callback rejectCallback) {
        this.resolveCallback = resolveCallback;
        this.rejectCallback = rejectCallback;
    }

    @Override
    public void resolve(@Nullable Object value) {
        if (resolveCallback != null) {
            resolveCallback.invoke(value);
        }
    }

    @Override
    public void reject(String code, String message) {
        // The code goes under the key type, so rejecting with code E1 and message boom delivers
        // {"type":"E1","message":"boom"}; if building the object throws, the callback is never
        // invoked.
        if (rejectCallback != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("type", code);
                jsonObj.put("message", message);
                rejectCallback.invoke(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
