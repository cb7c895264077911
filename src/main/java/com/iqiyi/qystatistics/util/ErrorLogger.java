package com.iqiyi.qystatistics.util;

import android.util.Log;

/**
 * Logs the statistics module's caught errors; they are not rethrown.
 */
public final class ErrorLogger {

    private static final String TAG = "QyStatistics";

    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        Log.w(TAG, "statistics error", error);
    }
}
