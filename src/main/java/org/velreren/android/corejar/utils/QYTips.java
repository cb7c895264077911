/*
 * Holds only the public log tag used for tips.
 */
package org.velreren.android.corejar.utils;

/**
 * QY提示工具类<br>
 */
public class QYTips {
    public static String TAG = "QYTips";
}
