package org.velreren.basecard.common.utils;

import android.util.Log;

/**
 * Log of the card library. Debug and info lines join their parts into one message and are written
 * only when debug logging is on for the "CardLog" tag; errors are always written.
 */
public final class CardLogUtils {

    private static final String SWITCH_TAG = "CardLog";

    private CardLogUtils() {
    }

    private static boolean isDebug() {
        return Log.isLoggable(SWITCH_TAG, Log.DEBUG);
    }

    private static String join(Object... parts) {
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void d(String tag, Object... msg) {
        if (isDebug()) {
            Log.d(tag, join(msg));
        }
    }

    public static void debug(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        if (isDebug()) {
            Log.i(tag, join(msg));
        }
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void error(String tag, Throwable e) {
        e(tag, e);
    }

    public static void logError(String tag, Throwable e) {
        e(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        e(tag, e);
    }
}
