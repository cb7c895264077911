package leaklog;

import android.util.Log;

/**
 * Log lines of the leak monitor (heap dumps and their analysis), under the monitor's own tag
 * prefix.
 */
public class LeakLogger {

    private static final String PREFIX = "LeakMonitor-";

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
