// Stand-in for the China Mobile one-click sign-in SDK (com.cmic.sso.sdk, "quick login"), which
// is an outside SDK the build cannot have. It holds only what the app's callers use. It never
// signs anyone in: every request is answered at once with the SDK's "not available" result, so
// callers take their ordinary sign-in path.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** Entry point of the operator sign-in SDK. */
public class AuthnHelper {
    /** Result code the SDK uses when operator sign-in cannot be used on this device. */
    private static final String RESULT_UNAVAILABLE = "200010";

    private static volatile AuthnHelper sInstance;
    private static boolean sDebugMode;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AuthnHelper.class) {
                if (sInstance == null) {
                    sInstance = new AuthnHelper();
                }
            }
        }
        return sInstance;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    /** Prefetches the masked phone number; here always answered with "unavailable". */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    /** Starts the one-click sign-in; here always answered with "unavailable". */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answerUnavailable(listener);
    }

    private void answerUnavailable(final TokenListener listener) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", RESULT_UNAVAILABLE);
            result.put("desc", "operator sign-in is not available in this build");
        } catch (JSONException ignored) {
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }
}
