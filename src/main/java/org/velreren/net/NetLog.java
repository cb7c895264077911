package org.velreren.net;

import android.util.Log;

import java.util.Locale;

/**
 * Logging of the net layer. Messages are format strings ("%s", "%d") with their arguments; they
 * are written only while one of the debug switches is on, errors always.
 */
public class NetLog {

    public static String tag = "HttpManager";

    /** Debug switches; the net code checks whichever it was written against. */
    public static volatile boolean DEBUG = false;
    public static volatile boolean isDebug = false;
    public static volatile boolean debug = false;

    private NetLog() {
    }

    private static boolean enabled() {
        return DEBUG || isDebug || debug;
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    public static void log(String msg, Object... args) {
        if (enabled()) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void logf(String msg, Object... args) {
        log(msg, args);
    }

    public static void debug(String msg, Object... args) {
        log(msg, args);
    }

    public static void logInfo(String msg, Object... args) {
        if (enabled()) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void error(String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void logError(String msg, Object... args) {
        error(msg, args);
    }

    public static void logException(Throwable e, String msg, Object... args) {
        Log.e(tag, format(msg, args), e);
    }
}
