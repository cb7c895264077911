package com.android.iqiyi.sdk.common.toolbox;

import android.util.Log;

/**
 * Debug and error lines of the toolbox and camera helpers, written to the Android log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable error) {
        Log.w(tag, error);
    }
}
