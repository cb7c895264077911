package util;

import android.util.Log;

/**
 * Debug logging for the crash reporter's lifecycle records: one line per call under the given tag.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** Logs {@code msg} at debug level under {@code tag}. */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
