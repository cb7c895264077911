/*
 * Lazily created process-wide singleton wrapping an a_2 built from a Context. The static flush,
 * pause and resume calls reach that wrapped object only after getInstance has created the
 * instance; before that, they do nothing.
 */
package monitor;

import android.content.Context;

import com.apm.lite.b.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * a_2 的单例封装
 */

public class MonitorManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile MonitorManager instance;
    private final a_2 monitor;

    private MonitorManager(Context context) {
        this.monitor = new a_2(context);
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static MonitorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager(context);
                }
            }
        }
        return instance;
    }

    public static JSONArray newJsonArray() {
        return new JSONArray();
    }

    /**
     * The start argument is not used; an empty object is returned.
     */
    public static JSONObject newJsonObject(long start) {
        return new JSONObject();
    }

    public static void flush() {
        if (instance != null && instance.monitor != null) {
            instance.monitor.m();
        }
    }

    public static void pause() {
        if (instance != null && instance.monitor != null) {
            instance.monitor.u();
        }
    }

    public static void resume() {
        if (instance != null && instance.monitor != null) {
            instance.monitor.t();
        }
    }

    /**
     * The singleton reference is not cleared, so getInstance keeps returning this same instance
     * afterwards.
     */
    public void release() {
        this.monitor.d();
    }
}
