package org.velreren.basecore.jobquequ;

import android.util.Log;

import logging.DebugLog;

/**
 * The job queue's log: messages are format strings with arguments ({@link String#format}),
 * written under one tag; debug lines only in debug builds.
 */
public class JqLog {

    private static final String TAG = "JobQueue";

    public static boolean isDebugEnabled() {
        return DebugLog.isDebug();
    }

    public static void d(String text, Object... args) {
        if (isDebugEnabled()) {
            Log.d(TAG, format(text, args));
        }
    }

    public static void e(Throwable t, String text, Object... args) {
        Log.e(TAG, format(text, args), t);
    }

    private static String format(String text, Object... args) {
        if (text == null) {
            return "";
        }
        try {
            return args == null || args.length == 0 ? text : String.format(text, args);
        } catch (RuntimeException e) {
            return text;
        }
    }
}
