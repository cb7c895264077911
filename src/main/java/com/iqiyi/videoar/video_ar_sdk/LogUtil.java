package com.iqiyi.videoar.video_ar_sdk;

import android.util.Log;

/**
 * Logging of the AR SDK. The level follows android.util.Log priorities: a message is written when
 * its priority is at least the level set with {@link #setLogLevel} (default Log.DEBUG).
 */
public class LogUtil {
    private static volatile int sLogLevel = Log.DEBUG;

    private LogUtil() {
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void LogV(String tag, String msg) {
        if (sLogLevel <= Log.VERBOSE) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void LogD(String tag, String msg) {
        if (sLogLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void LogI(String tag, String msg) {
        if (sLogLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String tag, String msg) {
        if (sLogLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
