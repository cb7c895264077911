package app.log;

import android.util.Log;

/**
 * Debug log helpers for the listing and agent-role screens: each call writes one debug line
 * under the given tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** A module-prefixed line: the module and the class name are joined into the tag. */
    public static void i(String module, String tag, String msg) {
        Log.i(module + "/" + tag, msg);
    }
}
