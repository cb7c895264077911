package com.iqiyi.video.download.utils;

import android.util.Log;

/**
 * Reports exceptions the download module catches and recovers from: they go to the log with their
 * stack trace under the download tag, instead of being dropped.
 */
public final class ExceptionHelper {

    private static final String TAG = "QiyiDownload";

    private ExceptionHelper() {
    }

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, Log.getStackTraceString(throwable));
        }
    }
}
