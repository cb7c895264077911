package sharelog;

import android.util.Log;

import com.velreren.share.debug.DebugLog;

/**
 * Log of the share module. Lines go to the share module's debug logger, so they appear only when
 * the app has set one up in debug mode; errors always reach logcat as well. Every call takes a tag
 * and message parts that are joined in order.
 */
public final class ShareLogger {

    private static final String TAG = "ShareSDK";

    private ShareLogger() {
    }

    public static boolean isDebug() {
        return DebugLog.isDebug();
    }

    public static boolean isDebugEnabled() {
        return DebugLog.isDebug();
    }

    /** Whether the share panel may show its log to the user (debug builds only). */
    public static boolean isApkLogEnabled() {
        return DebugLog.isDebug();
    }

    public static void log(String tag, Object... msgs) {
        DebugLog.log(tag, join(msgs));
    }

    public static void debug(String tag, Object... msgs) {
        DebugLog.log(tag, join(msgs));
    }

    public static void error(String tag, Object... msgs) {
        String message = join(msgs);
        Log.e(TAG, tag + " " + message);
        DebugLog.log(tag, message);
    }

    public static void logError(String tag, Object... msgs) {
        error(tag, msgs);
    }

    private static String join(Object... msgs) {
        if (msgs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(msg);
        }
        return sb.toString();
    }
}
