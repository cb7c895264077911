/*
 * Debug logging under the "RouterLog" tag that prefixes each message with the current thread id
 * and the calling class and method, as in "[12] Caller.method: text". Whether anything is written
 * is decided once, when the class loads, from Log.isLoggable at VERBOSE.
 */
package org.velreren.video.router.utils;

import android.util.Log;

import java.util.Locale;

@Deprecated
public class RouterLog {

    /**
     * Read only at class initialization, so changing the log level later has no effect in this
     * process.
     */
    private static boolean loggable = Log.isLoggable("RouterLog", Log.VERBOSE);

    private RouterLog() {

    }

    /**
     * msg is treated as a format string whenever args is non-null, which a varargs call with no
     * arguments still is. So a literal "%", as in debug("100%"), throws, and the whole result
     * becomes "build Message error!".
     */
    private static String buildMessage(String msg, Object... args) {
        try {
            if (args != null) {
                msg = String.format(Locale.US, msg, args);
            }

            StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

            String caller = "<unknown>";
            // Walk up the stack looking for the first caller outside of RouterLog.
            // It will be at least two frames up, so start there.
            for (int i = 2; i < trace.length; i++) {
                Class<?> clazz = trace[i].getClass();
                if (!clazz.equals(RouterLog.class)) {
                    String callingClass = trace[i].getClassName();
                    // Strips the package and then any outer class, so "a.b.Outer$Inner" becomes
                    // "Inner".
                    callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                    callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                    caller = callingClass + "." + trace[i].getMethodName();
                    break;
                }
            }
            return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
        } catch (Exception e) {
            return "build Message error!";
        }
    }

    public static void debug(String msg, Object... args) {
        if (loggable) {
            Log.d("RouterLog", buildMessage(msg, args));
        }
    }

    public static void error(String msg, Object... args) {
        if (loggable) {
            Log.e("RouterLog", buildMessage(msg, args));
        }
    }
}
