package logger;

import android.util.Log;

import org.velreren.android.pingback.internal.logger.TalviZa;

/**
 * The pingback SDK's tagged log: each message is its parts joined, written to the Android log
 * only while the pingback logger is in debug mode (TalviZa.isDebug); errors handed over as
 * throwables are always written.
 */
public final class PingbackLog {

    private PingbackLog() {
    }

    public static boolean isDebug() {
        return TalviZa.isDebug();
    }

    public static void verbose(String tag, Object... msg) {
        if (isDebug()) {
            Log.v(tag, join(msg));
        }
    }

    public static void debug(String tag, Object... msg) {
        if (isDebug()) {
            Log.d(tag, join(msg));
        }
    }

    public static void info(String tag, Object... msg) {
        if (isDebug()) {
            Log.i(tag, join(msg));
        }
    }

    public static void warn(String tag, Object... msg) {
        if (isDebug()) {
            Log.w(tag, join(msg));
        }
    }

    public static void error(String tag, Object... msg) {
        if (isDebug()) {
            Log.e(tag, join(msg));
        }
    }

    /**
     * A warning with its stack, in debug mode only.
     */
    public static void warnThrowable(String tag, Throwable throwable) {
        if (isDebug()) {
            Log.w(tag, throwable);
        }
    }

    /**
     * An error with its stack, written in every mode.
     */
    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    private static String join(Object... msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (Object part : msg) {
            text.append(part);
        }
        return text.toString();
    }
}
