/*
 * Static logcat helper that prefixes each message with the thread id and the calling class and
 * method. DEBUG gates only v; d, e and wtf always write. TAG and DEBUG are shared mutable statics,
 * so setTag and setDebug change the output for every caller.
 */
package com.velreren.financesdk.forpay.base.net;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class PayHttpLog {
    public static String TAG = "PayHttpLog";
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void setTag(String tag) {
        // Logged before the change, so this line still carries the old tag.
        d("Changing log tag to %s", tag);
        TAG = tag;

        //Sets whether output logcat, according to whether the TAG can be printed
        DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void setDebug(boolean debug) {
        // Debug stays on if requested, if the tag is loggable at VERBOSE, or if the log file
        // exists at the external storage root.
        DEBUG = debug || Log.isLoggable(TAG, Log.VERBOSE) || hasExternalLogFile();
    }

    private static boolean hasExternalLogFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                File logFile = new File(dir, "qiyi_http.log");
                return logFile.isFile() && logFile.exists();
            }
        }
        return false;
    }


    public static void v(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(format, args));
        }
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, buildMessage(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    public static void e(Throwable e, String format, Object... args) {
        Log.e(TAG, buildMessage(format, args), e);
    }

    public static void wtf(String format, Object... args) {
        Log.wtf(TAG, buildMessage(format, args));
    }

    public static void wtf(Throwable e, String format, Object... args) {
        Log.wtf(TAG, buildMessage(format, args), e);
    }

    private static String buildMessage(String msg, Object... args) {
        try {
            // Formats only when arguments are given, so a message containing a percent sign and no
            // arguments is passed through unchanged.
            if (args != null && args.length != 0) {
                msg = String.format(Locale.US, msg, args);
            }
            StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
            String caller = "<unknown>";

            // Starts past the top frames and skips any PayHttpLog frame, so calls nested inside
            // this class still resolve to the outside caller, e.g. "[12] Foo.bar: msg".
            for (int i = 2; i < trace.length; ++i) {
                if (!trace[i].getClassName().equals(com.velreren.financesdk.forpay.base.net.PayHttpLog.class.getName())) {
                    String callingClass = trace[i].getClassName();
                    callingClass = callingClass.substring(callingClass.lastIndexOf(46) + 1);
                    callingClass = callingClass.substring(callingClass.lastIndexOf(36) + 1);
                    caller = callingClass + "." + trace[i].getMethodName();
                    break;
                }
            }

            return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
        } catch (Exception e) {
            return String.format("build Message error with %s", e.getMessage());
        }
    }
}
