package utils;

import android.util.Log;

import logging.Logger2;

/**
 * Prints exceptions that callers catch and carry on from: to android.util.Log while debug
 * logging is on, nothing otherwise.
 */
public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    public static void printException(Exception exc) {
        printTaggedException(TAG, exc);
    }

    public static void printTaggedException(String tag, Exception exc) {
        if (exc != null && Logger2.isDebug()) {
            Log.e(tag == null ? TAG : tag, String.valueOf(exc.getMessage()), exc);
        }
    }

    public static void printThrowable(Throwable th) {
        if (th != null && Logger2.isDebug()) {
            Log.e(TAG, String.valueOf(th.getMessage()), th);
        }
    }
}
