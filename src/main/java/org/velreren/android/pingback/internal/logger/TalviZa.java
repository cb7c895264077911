/*
 * Static logging front that forwards every call to one replaceable IPingbackLogger, starting with
 * a DefaultPingbackLogger. The debug state lives in that logger, so setDebugMode and isDebug act
 * on whichever logger is current, and switching loggers with setLogger does not carry the debug
 * flag across.
 */
package org.velreren.android.pingback.internal.logger;

import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * Basic log manager
 *
 */

public class TalviZa {
    public static final boolean ENABLE_DETAIL_LOG = true;

    private static IPingbackLogger logger = new DefaultPingbackLogger();

    private TalviZa() {
    }

    /**
     * A null argument is ignored, so the current logger stays and this method never sets the field
     * to null.
     */
    public static void setLogger(IPingbackLogger _logger) {
        if (_logger != null) {
            logger = _logger;
        }
    }

    /**
     * Gives false if there is no logger; otherwise gives the current logger's own flag.
     */
    public static boolean isDebug() {
        return logger != null && logger.isDebug();
    }

    public static void setDebugMode(boolean isDebug) {
        if (logger != null) {
            logger.setDebug(isDebug);
        }
    }

    public static void v(String msg, Object... args) {
        if (logger != null) {
            logger.v(msg, args);
        }
    }

    public static void d(String msg, Object... args) {
        if (logger != null) {
            logger.d(msg, args);
        }
    }

    public static void i(String msg, Object... args) {
        if (logger != null) {
            logger.i(msg, args);
        }
    }

    public static void w(String msg, Object... args) {
        if (logger != null) {
            logger.w(msg, args);
        }
    }

    /**
     * The Throwable overloads sit beside the varargs ones, so a call such as w(msg, exception)
     * resolves here and passes the exception as a Throwable rather than as a format argument.
     */
    public static void w(String msg, Throwable e) {
        if (logger != null) {
            logger.w(msg, e);
        }
    }

    public static void e(String msg, Object... args) {
        if (logger != null) {
            logger.e(msg, args);
        }
    }

    public static void e(String msg, Throwable e) {
        if (logger != null) {
            logger.e(msg, e);
        }
    }
}
