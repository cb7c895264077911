/*
 * Writes Android log lines at or above a settable level, and each message starts with the tag in
 * brackets.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 日志工具
 * 
 */
public class Logger {
    /**
     * 4 equals Log.INFO, so by default debug and verbose calls are dropped while info, warn and
     * error are written.
     */
    private static int level = 4;

    /**
     * Joins every message after "[tag]:" with no separator. A Throwable adds a newline and its
     * stack trace, and null adds the text null. Example: tag A with messages x and 5 gives
     * "[A]:x5".
     */
    private static String formatMessage(String tag, Object... msgs) {
        StringBuilder sb = new StringBuilder(10);
        sb.append('[').append(tag).append("]:");
        if (msgs != null && msgs.length > 0) {
            for (Object object : msgs) {
                if (object instanceof Throwable) {
                    sb.append('\n').append(Log.getStackTraceString((Throwable) object));
                } else if (object instanceof String) {
                    sb.append(object);
                } else if (object != null) {
                    sb.append(object.toString());
                } else {
                    sb.append("null");
                }
            }
        }
        return sb.toString();
    }

    @SuppressLint("LogTagMismatch")
    public static void debug(String tag, Object... msgs) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, formatMessage(tag,msgs));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void error(String tag, Object... msgs) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, formatMessage(tag,msgs));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void info(String tag, Object... msgs) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, formatMessage(tag,msgs));
        }
    }

    /**
     * A message passes when its priority is not below the level, so setLevel(Log.VERBOSE) lets
     * every call through.
     */
    private static boolean isLoggable(int logLevel) {
        return logLevel >= level;
    }

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    @SuppressLint("LogTagMismatch")
    public static void verbose(String tag, Object... msgs) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, formatMessage(tag,msgs));
        }
    }

    @SuppressLint("LogTagMismatch")
    public static void warn(String tag, Object... msgs) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, formatMessage(tag,msgs));
        }
    }

}
