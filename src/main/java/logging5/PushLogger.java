/*
 * Static wrappers over android.util.Log that write each message under one fixed tag, prefixed with
 * "[logTag] ", so debug("Net", "up") logs "[Net] up". One static flag, on by default and changed
 * by setEnabled, gates each logging method except two: debug always logs, and debugStub does
 * nothing.
 */
package logging5;

import android.util.Log;

public class PushLogger {

    private static boolean enabled = true;

    public static void debug(String logTag, String msg) {
        Log.d("IM_PS", "[" + logTag + "] " + msg);
    }

    public static void debugIfEnabled(String logTag, String msg) {
        if (enabled) {
            Log.d("IM_PS", "[" + logTag + "] " + msg);
        }
    }

    public static void debugFormat(String logTag, String logFormat, Object... args) {
        // The message is formatted before the flag is checked, so a bad format string throws even
        // while logging is off.
        String msg = "[" + logTag + "] " + String.format(logFormat, args);
        if (enabled) {
            Log.d("IM_PS", msg);
        }
    }

    public static void debugStub(String logTag, String msg) {
        // do nothing
    }

    /**
     * Unlike the others, writes msg without a tag prefix.
     */
    public static void error(String msg) {
        if (enabled) {
            Log.e("IM_PS", msg);
        }
    }

    public static void errorIfEnabled(String logTag, String msg) {
        if (enabled) {
            Log.e("IM_PS", "[" + logTag + "] " + msg);
        }
    }

    public static void errorWithThrowable(String logTag, String msg, Throwable e) {
        if (enabled) {
            Log.e("IM_PS", "[" + logTag + "] " + msg, e);
        }
    }

    public static void info(String logTag, String msg) {
        if (enabled) {
            Log.i("IM_PS", "[" + logTag + "] " + msg);
        }
    }

    public static void warn(String logTag, String msg) {
        if (enabled) {
            Log.w("IM_PS", "[" + logTag + "] " + msg);
        }
    }

    public static void warnWithThrowable(String logTag, String msg, Throwable e) {
        if (enabled) {
            Log.w("IM_PS", "[" + logTag + "] " + msg, e);
        }
    }

    /** Step-by-step tracing, at verbose level. */
    public static void trace(String logTag, String msg) {
        if (enabled) {
            Log.v("IM_PS", "[" + logTag + "] " + msg);
        }
    }

    public static void setEnabled(boolean status) {
        enabled = status;
    }
}
