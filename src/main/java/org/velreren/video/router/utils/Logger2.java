/*
 * Static logging facade: every call is dropped unless logging has been switched on with
 * setEnabled(true), and enabled calls go to a replaceable LogPrinter that defaults to
 * android.util.Log. The flag and printer are process-wide, so one setEnabled or setPrinter call
 * affects all callers, including the error logging in the other utilities.
 */
package org.velreren.video.router.utils;

import android.util.Log;

/**
 * Logger
 */
public final class Logger2 {
    /**
     * Off by default, so error logs from the parsing, intent and URL helpers stay silent until
     * enabled.
     */
    private static boolean enabled = false;
    private static LogPrinter printer = new AndroidLogPrinter();

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    /**
     * A null printer is ignored and the current one kept, so printer is never null.
     */
    public static void setPrinter(LogPrinter printer) {
        if (printer != null) {
            Logger2.printer = printer;
        }
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            printer.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isEnabled()) {
            printer.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            printer.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            printer.w(tag, msg);
        }
    }

    public interface LogPrinter {

        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);
    }

    public static class AndroidLogPrinter implements LogPrinter {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }
    }
}
