package utils;

import logging.Logger2;

/**
 * Writes a caught exception, with its stack trace, to the error log while debug logging is on;
 * callers go on after it.
 */
public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    public static void printException(Exception e) {
        Logger2.printException(TAG, e);
    }

    public static void printTaggedException(String tag, Exception e) {
        Logger2.printException(tag == null ? TAG : tag, e);
    }

    public static void printThrowable(Throwable t) {
        Logger2.printException(TAG, t);
    }
}
