// Stand-in for the unicom carrier's one-tap sign-in SDK (its token service is not available
// here): init keeps the app key, and every token request answers at once with a failure result
// ("100" is the SDK's success code).
package com.unicom.online.account.shield;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    private String appKey;

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
    }

    /** Drops a cached token; the stand-in caches none. */
    public void clearCache() {
    }

    /** Requests a token, retrying up to retries times within timeoutMs each. */
    public void cuGetTokenLoop(int retries, int timeoutMs, ResultListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", appKey == null ? "1" : "2");
            result.put("resultMsg", appKey == null ? "not initialized" : "carrier service unavailable");
        } catch (JSONException ignored) {
        }
        if (listener != null) {
            listener.onResult(result.toString());
        }
    }
}
