// Stand-in for the UPnP stack's debug log (the casting engine's UPnP library is not served here):
// it writes to the Android log while it is on.
package org.cybergarage.util;

import android.util.Log;

public final class Debug {
    private static final String TAG = "UPnP";
    private static volatile boolean enabled = true;

    private Debug() {
    }

    public static void off() {
        enabled = false;
    }

    public static void e(String tag, String... parts) {
        if (enabled) {
            Log.e(tag, join(parts));
        }
    }

    public static void i(String tag, String... parts) {
        if (enabled) {
            Log.i(tag, join(parts));
        }
    }

    public static void d(String tag, String... parts) {
        if (enabled) {
            Log.d(tag, join(parts));
        }
    }

    public static void error(String tag, String message, Throwable error) {
        if (enabled) {
            Log.e(tag, message, error);
        }
    }

    public static void w(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void w(String message) {
        if (enabled) {
            Log.w(TAG, message);
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
