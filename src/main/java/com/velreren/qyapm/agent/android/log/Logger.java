/*
 * Holds static logging hooks. Only d2 produces output, writing to the Android log at info priority
 * under a fixed tag; i, d and e discard their message.
 */
package com.velreren.qyapm.agent.android.log;

import android.util.Log;

public class Logger {

    //////////////////////////////////////////////////////////////////
    // 输出日志
    //////////////////////////////////////////////////////////////////
    public static void i(String msg) {
    }

    public static void d(String msg) {
    }

    public static void d2(String msg) {
        Log.i("wapm", msg);
    }

    public static void e(String msg) {
    }

}
