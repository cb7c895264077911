/*
 * Sends each message argument to the Android log as its own entry under the same tag; each element
 * must be non-null, since toString is called on it. isDebug returns false, so callers' debug-only
 * paths do not run.
 */
package util.log;

import android.util.Log;

public class Logger2 {

    public static void logDebug(String tag, Object... message) {
        if (message != null && message.length > 0) {
            for (Object item : message) {
                Log.d(tag, item.toString());
            }
        }
    }

    public static void logError(String tag, Object... message) {
        if (message != null && message.length > 0) {
            for (Object item : message) {
                Log.e(tag, item.toString());
            }
        }
    }

    public static boolean isDebug() {
        return false;
    }
}
