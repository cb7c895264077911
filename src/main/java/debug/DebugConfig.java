package debug;

import android.util.Log;

/**
 * Debug switch of the network helpers: while it is on, their diagnostic lines go to logcat.
 */
public class DebugConfig {

    public static boolean isDebug = false;

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
