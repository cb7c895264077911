/*
 * Static front for logging that forwards to a replaceable ILogger, which by default is
 * AndroidLogger. Most calls log only when the current logger's isDebug is true. errorAlways and
 * logPstc always log. setDebug sets the flag on the current logger, so a logger installed later by
 * setLogger starts with its own flag rather than the earlier value.
 */
package app.logger;

import org.velreren.video.interfaces.logger.ILogger;

public class Logger {
    private static ILogger logger = new AndroidLogger();
    private static boolean debugEnabled = false;
    private static boolean configured = false;

    public static void debug(String tag, Object... args) {
        if (isDebug()) {
            logger.d(tag, args);
        }
    }

    public static void logError(String tag, Throwable tr) {
        if (isDebug()) {
            logger.logWtf(tag, tr);
        }
    }

    public static void error(String tag, Object... args) {
        if (isDebug()) {
            logger.e(tag, args);
        }
    }

    /**
     * Logs even when debug is off; the tag is prefixed with "EE.", so a tag of "Net" is written as
     * "EE.Net".
     */
    public static void errorAlways(String tag, Throwable tr) {
        logger.logWtf("EE." + tag, tr);
    }

    public static void info(String tag, Object... args) {
        if (isDebug()) {
            logger.i(tag, args);
        }
    }

    /**
     * The gate for all debug-only methods: it reads the installed logger's flag, not the
     * debugEnabled field here.
     */
    public static boolean isDebug() {
        return Logger.logger != null && Logger.logger.isDebug();
    }

    public static void setDebug(boolean debug) {
        if (logger != null) {
            logger.setDebug(debug);
        }
        debugEnabled = debug;
    }

    /**
     * A null argument is ignored, which keeps the existing logger in place.
     */
    public static void setLogger(ILogger log) {
        if (log != null) {
            logger = log;
        }
    }

    /**
     * Always logs at error level under the fixed tag "PSTC", with no debug check.
     */
    public static void logPstc(String str) {
        logger.e("PSTC", str);
    }

    public static void verbose(String tag, Object... args) {
        if (isDebug()) {
            logger.v(tag, args);
        }
    }

    public static void warnThrowable(String tag, Throwable tr) {
        if (isDebug()) {
            logger.logException(tag, tr);
        }
    }

    public static void warn(String tag, Object... args) {
        if (isDebug()) {
            logger.w(tag, args);
        }
    }
}
