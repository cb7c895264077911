package app.util6;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the device's OAID reads down to what is needed: once a non-empty OAID has been read it is
 * kept and the source is not asked again; until then each read asks the source. Callers that
 * need the OAID before it is known leave one pending callback per scene, and those run once,
 * with the first non-empty value read.
 */
public class OaidFetchLimiter {

    /** Reads the OAID from wherever the device provides it. */
    public interface OaidSource {
        String getOaid();
    }

    /** Receives the OAID once it is known. */
    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

    private static String oaid;
    private static final Map<String, OaidCallback> pending = new LinkedHashMap<>();

    /**
     * The kept OAID, or what the source gives when none is kept yet (which may be empty).
     */
    public static String getOaid(OaidSource source) {
        String value;
        synchronized (OaidFetchLimiter.class) {
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
        }
        value = source.getOaid();
        if (!TextUtils.isEmpty(value)) {
            List<OaidCallback> waiting;
            synchronized (OaidFetchLimiter.class) {
                oaid = value;
                waiting = new ArrayList<>(pending.values());
                pending.clear();
            }
            for (OaidCallback callback : waiting) {
                callback.onOaidResult(value);
            }
        }
        return value;
    }

    /**
     * Registers a callback for when the OAID becomes known. Returns false, registering nothing,
     * when the OAID is already known (the caller uses it at once) or when the scene already waits.
     */
    public static synchronized boolean addPendingCallback(String scene, OaidCallback callback) {
        if (!TextUtils.isEmpty(oaid) || pending.containsKey(scene)) {
            return false;
        }
        pending.put(scene, callback);
        return true;
    }
}
