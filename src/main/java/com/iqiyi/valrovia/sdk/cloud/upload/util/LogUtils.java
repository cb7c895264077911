/*
 * Wraps android.util.Log at info, debug and error levels behind one static switch that starts
 * enabled, so every call logs until setDebug(false) is called. Each level has one overload using
 * the shared default tag and one whose logTag parameter shadows the field for that call.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.util;

import android.util.Log;

/**
 * Log utils for control debug log.
 */
public class LogUtils {
    private static String logTag = "iqiyi-upload";
    private static boolean debugEnabled = true;

    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logi(String msg) {
        if (debugEnabled) {
            Log.i(logTag, msg);
        }
    }

    public static void logi(String logTag, String msg) {
        if (debugEnabled) {
            Log.i(logTag, msg);
        }
    }

    public static void logd(String msg) {
        if (debugEnabled) {
            Log.d(logTag, msg);
        }
    }

    public static void logd(String logTag, String msg) {
        if (debugEnabled) {
            Log.d(logTag, msg);
        }
    }

    public static void loge(String msg) {
        if (debugEnabled) {
            Log.e(logTag, msg);
        }
    }

    public static void loge(String logTag, String msg) {
        if (debugEnabled) {
            Log.e(logTag, msg);
        }
    }
}
