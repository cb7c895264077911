/*
 * Static logging front end. Each call checks the current LogOutput's isLoggable for its level
 * before doing any work, then adds the ALog_ prefix to the tag and forwards the message. The
 * formatted variants build their message only after that check, so disabled levels skip
 * String.format entirely.
 */
package player.logging;

import android.util.Log;

public class Logger2 {
    private static String tagPrefix = "ALog_";
    private static LogOutput logger = LogcatLogger.getInstance();

    public static void debug(String tag, String msg) {
        if (logger.isLoggable(Log.DEBUG)) {
            logger.d(tagPrefix + tag, msg);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable t) {
        if (logger.isLoggable(Log.WARN)) {
            logger.w(tagPrefix + tag, msg, t);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (logger.isLoggable(Log.ERROR)) {
            logger.e(tagPrefix + tag, msg, t);
        }
    }

    public static void error(String tag, String msg) {
        if (logger.isLoggable(Log.ERROR)) {
            logger.e(tagPrefix + tag, msg);
        }
    }

    public static void errorFormatted(String tag, String format, Object... args) {
        if (logger.isLoggable(Log.ERROR)) {
            logger.e(tagPrefix + tag, format(format, args));
        }
    }

    public static void errorFormattedWithThrowable(String tag, Throwable t, String format,
                                                   Object... args) {
        if (logger.isLoggable(Log.ERROR)) {
            logger.e(tagPrefix + tag, format(format, args), t);
        }
    }

    private static String format(String format, Object... args) {
        // A null Locale tells String.format to apply no localization, so numbers format the same
        // under any device locale.
        return String.format(null, format, args);
    }

    public static void warn(String tag, String msg) {
        if (logger.isLoggable(Log.WARN)) {
            logger.w(tagPrefix + tag, msg);
        }
    }
}
