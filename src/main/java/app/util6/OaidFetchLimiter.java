package app.util6;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the device's advertising id (OAID) once it is known, so that its source is asked only until
 * it gives a value. Callers that need the id before it is known register a callback under a scene
 * name; each pending callback gets the first value the source gives.
 */
public final class OaidFetchLimiter {

    public interface OaidSource {
        String getOaid();
    }

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

    private static String cachedOaid;
    private static final Map<String, OaidCallback> pendingCallbacks = new LinkedHashMap<>();

    private OaidFetchLimiter() {
    }

    /** The known id, or what the source gives while none is known (possibly empty). */
    public static String getOaid(OaidSource source) {
        List<OaidCallback> toNotify;
        String oaid;
        synchronized (OaidFetchLimiter.class) {
            if (!TextUtils.isEmpty(cachedOaid)) {
                return cachedOaid;
            }
            oaid = source.getOaid();
            if (TextUtils.isEmpty(oaid)) {
                return oaid;
            }
            cachedOaid = oaid;
            toNotify = new ArrayList<>(pendingCallbacks.values());
            pendingCallbacks.clear();
        }
        for (OaidCallback callback : toNotify) {
            callback.onOaidResult(oaid);
        }
        return oaid;
    }

    /**
     * Registers a callback for the first value. False when the id is already known or the scene
     * already waits, so that the caller goes on without waiting.
     */
    public static synchronized boolean addPendingCallback(String scene, OaidCallback callback) {
        if (!TextUtils.isEmpty(cachedOaid) || pendingCallbacks.containsKey(scene)) {
            return false;
        }
        pendingCallbacks.put(scene, callback);
        return true;
    }
}
