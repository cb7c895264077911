package com.iqiyi.basepay.log;

import android.util.Log;

import logging.Logger2;

/**
 * Logging of the pay pages: caught exceptions (their stack traces in debug builds) and lifecycle
 * or step messages under a tag (a tag object stands by its class name).
 */
public final class ErrorLogger {

    private static final String TAG = "PayError";

    private ErrorLogger() {
    }

    public static void logException(Throwable t) {
        if (t == null) {
            return;
        }
        Logger2.e(TAG, t.getMessage());
        if (Logger2.isDebug()) {
            Log.e(TAG, "caught", t);
        }
    }

    public static void log(Throwable t) {
        logException(t);
    }

    public static void log(Object tag, Object... messages) {
        Object name = tag instanceof String || tag == null ? tag : tag.getClass().getSimpleName();
        Logger2.log(name, messages);
    }
}
