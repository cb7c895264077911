package app.util6;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Limits queries for the device's advertising id (oaid): once a non-empty oaid is known it is
 * answered from memory and the source is not queried again. Callers that need the oaid later
 * leave one pending callback per scene; each fetch hands its result, empty or not, to the pending
 * callbacks and clears them.
 */
public final class OaidFetchLimiter {

    /** Where the oaid is read from. */
    public interface OaidSource {
        String getOaid();
    }

    /** Receives the oaid of a fetch; null or empty when none was had. */
    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

    private static String cachedOaid;
    private static final Map<String, OaidCallback> pending = new LinkedHashMap<>();

    private OaidFetchLimiter() {
    }

    public static String getOaid(OaidSource source) {
        String oaid;
        synchronized (OaidFetchLimiter.class) {
            if (!TextUtils.isEmpty(cachedOaid)) {
                oaid = cachedOaid;
            } else {
                oaid = source.getOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    cachedOaid = oaid;
                }
            }
        }
        List<OaidCallback> callbacks;
        synchronized (pending) {
            callbacks = new ArrayList<>(pending.values());
            pending.clear();
        }
        for (OaidCallback callback : callbacks) {
            callback.onOaidResult(oaid);
        }
        return oaid;
    }

    /**
     * Leaves a callback for the scene's next fetch. Returns false, and keeps the earlier one, when
     * the scene already has a callback waiting.
     */
    public static boolean addPendingCallback(String scene, OaidCallback callback) {
        synchronized (pending) {
            if (pending.containsKey(scene)) {
                return false;
            }
            pending.put(scene, callback);
            return true;
        }
    }
}
