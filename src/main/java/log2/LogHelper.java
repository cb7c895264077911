/*
 * Static wrappers that pass a tag and message to Android's Log at info or error level.
 */
package log2;

import android.util.Log;

public class LogHelper {

    public static void logInfo(String present, String str) {
        Log.i(present, str);
    }

    public static void logError(String present, String str) {
        Log.e(present, str);
    }
}
