// Stand-in for the telecom carrier's one-tap sign-in SDK (its phone-number prefetch service is not
// available here): the settings and the logger are kept, and every number request answers at once
// with a failure result, as the SDK does when the carrier's network can't be reached.
package c2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class aux {
    private static int connectTimeout;
    private static int readTimeout;
    private static int totalTimeout;
    private static nul logger;

    /** Sets the request timeouts (ms) and the SDK's logger. */
    public static void c(int connectTimeoutMs, int readTimeoutMs, int totalTimeoutMs, nul log) {
        connectTimeout = connectTimeoutMs;
        readTimeout = readTimeoutMs;
        totalTimeout = totalTimeoutMs;
        logger = log;
    }

    /** Requests the masked phone number of the SIM; the result JSON reaches the listener. */
    public static void e(Context context, String appId, String appKey, con listener) {
        if (context == null || appId == null || appKey == null) {
            throw new IllegalArgumentException("context, appId and appKey are required");
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", -1);
            result.put("msg", "carrier service unavailable");
        } catch (JSONException ignored) {
        }
        if (logger != null) {
            logger.info("aux", "prefetch unavailable (timeout " + totalTimeout + " ms)");
        }
        if (listener != null) {
            listener.onResult(result.toString());
        }
    }
}
