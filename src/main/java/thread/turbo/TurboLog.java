/*
 * Forwards tag and message unchanged to android.util.Log at error or info level.
 */
package thread.turbo;

import android.util.Log;

public class TurboLog {

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }


    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
