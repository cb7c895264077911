/*
 * Writes Android log lines under one fixed tag, filtering each call by the shared, publicly
 * writable level field. Levels are compared by enum order, so a message is written only when level
 * sits at or before the message's severity, and CUPID_LOG_LEVEL_NONE silences every method here.
 */
package com.norvabex.ads.internal.common;

import android.util.Log;

public final class Logger {
    public enum LEVEL {
        CUPID_LOG_LEVEL_DEBUG,
        CUPID_LOG_LEVEL_INFO,
        CUPID_LOG_LEVEL_WARNING,
        CUPID_LOG_LEVEL_ERROR,
        CUPID_LOG_LEVEL_NONE
    }

    /**
     * Example: with CUPID_LOG_LEVEL_WARNING, compareTo(ERROR) is negative so errors print, while
     * compareTo(DEBUG) is positive so debug calls return early.
     */
    public static LEVEL level = LEVEL.CUPID_LOG_LEVEL_DEBUG;

    private static String tag = "a71_ads_client";

    public static void logErrorWithThrowable(String message, Throwable throwable) {
        if (level.compareTo(LEVEL.CUPID_LOG_LEVEL_ERROR) <= 0) {
            Log.e(tag, message, throwable);
        }
    }

    public static void logError(String message) {
        if (level.compareTo(LEVEL.CUPID_LOG_LEVEL_ERROR) <= 0) {
            Log.e(tag, message);
        }
    }

    public static void logDebugWithArgs(String message, Object... args) {
        if (level.compareTo(LEVEL.CUPID_LOG_LEVEL_DEBUG) > 0) {
            return;
        }
        // A null args array drops the whole line, message included.
        if (args == null) {
            return;
        }

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(message).append("] ");
            for (Object object : args) {
                sb.append(object).append(" ");
            }

            Log.d(tag, sb.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 因为超过了log的4K的限制长度，log需要分多条输出
     *
     * @param msg 无args包
     */
    public static void logDebugChunked(String msg) {
        if (level.compareTo(LEVEL.CUPID_LOG_LEVEL_DEBUG) > 0) {
            return;
        }
        if (msg == null) {
            return;
        }

        // Splits into 3900-char pieces: an 8000-char message logs [0,3900), [3900,7800) and
        // [7800,8000), while a message of 3900 chars or fewer, even an empty one, logs as a single
        // line.
        final int maxLength = 3900;
        final int length = msg.length();

        int left = 0;
        int right = maxLength;
        while (right < length) {
            Log.d(tag, msg.substring(left, right));
            left = right;
            right += maxLength;
        }
        Log.d(tag, msg.substring(left, length));
    }

    public static void logWarning(String message) {
        if (level.compareTo(LEVEL.CUPID_LOG_LEVEL_WARNING) <= 0) {
            Log.w(tag, message);
        }
    }

    /** Debug line, split like logDebugChunked. */
    public static void d(String message) {
        logDebugChunked(message);
    }

    /** Error line, as logError. */
    public static void e(String message) {
        logError(message);
    }
}
