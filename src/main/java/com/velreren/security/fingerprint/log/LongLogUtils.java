/*
 * Splits long text into chunks of LOG_MAXLENGTH characters and writes each chunk to the Android
 * log under the tag plus a chunk index, giving tags like tag0 and tag1. All output is gated by the
 * static isPrintLog flag, which starts false and is changed through setIsPrintLog. The
 * one-argument variants forward with the default TAG. The e variant also hands the whole text to
 * DfpDebugHelper.
 */
package com.velreren.security.fingerprint.log;

import android.util.Log;

import com.velreren.security.fingerprint.utils.DfpDebugHelper;

import keep.KeepAnnotation;

@KeepAnnotation
public class LongLogUtils {

    /**
     * Must be positive. Zero would log up to 100 empty chunks, and a negative value makes
     * substring throw.
     */
    public static int LOG_MAXLENGTH = 1000;//调整每行输出多少个字符，超过后就换行。
    public static String TAG = "fingerprint-tag-native";
    public static boolean isPrintLog = false;//是否打印日志给开发调试用

    public static void d(String content) { // 输出d类型的log日志。
        d(TAG, content);
    }

    public static void e(String content) {
        e(TAG, content);
    }

    public static void i(String content) {
        i(TAG, content);
    }

    public static boolean needLog(){
        return isPrintLog;
    }

    public static void setIsPrintLog(boolean isPrintLog){
        LongLogUtils.isPrintLog = isPrintLog;
    }

    public static void v(String content) {
        v(TAG, content);
    }

    public static void w(String content) {
        w(TAG, content);
    }

    /**
     * With LOG_MAXLENGTH 1000 and a 2500-character string, chunk 0 is [0,1000) and chunk 1 is
     * [1000,2000). Then 2500 is not above 3000, so chunk 2 is [2000,2500) and the loop stops. At
     * most 100 chunks are written, so text past 100 times LOG_MAXLENGTH characters is dropped. A
     * null content throws once logging is on, and an empty string logs one empty chunk.
     */
    public static void d(String tag, String content) { //有外界指定tag的方式，方便定位问题。
        if (needLog()) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于控制台每行输出的最大字符数
                if (strLength > end) {
                    Log.d(tag + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    // A remainder of exactly LOG_MAXLENGTH characters also lands here, because the
                    // test above is strictly greater.
                    Log.d(tag + i, content.substring(start, strLength));
                    break;
                }
            }
        }
    }

    public static void e(String tag, String content) {
        // Nothing is recorded by DfpDebugHelper unless logging is on.
        if (needLog()) {
            // The whole content is handed to DfpDebugHelper once, not chunk by chunk.
            DfpDebugHelper.recordMsg(content);
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.e(tag + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.e(tag + i, content.substring(start, strLength));
                    break;
                }
            }
        }
    }

    /**
     * Same chunking as d, at info level.
     */
    public static void i(String tag, String content) {
        if (needLog()) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.i(tag + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.i(tag + i, content.substring(start, strLength));
                    break;
                }
            }
        }
    }

    /**
     * Same chunking as d, at verbose level.
     */
    public static void v(String tag, String content) {
        if (needLog()) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.v(tag + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.v(tag + i, content.substring(start, strLength));
                    break;
                }
            }
        }
    }

    /**
     * Same chunking as d, at warning level.
     */
    public static void w(String tag, String content) {
        if (needLog()) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.w(tag + i, content.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.w(tag + i, content.substring(start, strLength));
                    break;
                }
            }
        }
    }
}
