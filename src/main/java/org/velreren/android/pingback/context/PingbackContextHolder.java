/*
 * Keeps the Android Context and the PingbackContext in static fields for the whole pingback code.
 * getPingbackContext returns the empty singleton while no context is set, and setting null brings
 * that fallback back, so callers never get null.
 */
package org.velreren.android.pingback.context;

import android.annotation.SuppressLint;
import android.content.Context;

public final class PingbackContextHolder {
    /**
     * Suppressed because a static field holds a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private static PingbackContext pingbackContext;

    private PingbackContextHolder() {
    }

    public static void setContext(Context context) {
        PingbackContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setPingbackContext(PingbackContext pingbackContext) {
        PingbackContextHolder.pingbackContext = pingbackContext;
    }

    /**
     * The context set at initialization, or the empty one until then.
     */
    public static PingbackContext getPingbackContext() {
        // Read into a local once so the null check and the return use the same value, even if
        // another thread calls the setter in between.
        PingbackContext current = pingbackContext;
        return current != null ? current : PingbackContextEmptyImpl.getInstance();
    }
}
