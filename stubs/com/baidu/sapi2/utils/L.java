package com.baidu.sapi2.utils;

import android.util.Log;

/**
 * Stand-in for the Baidu account SDK (sapi2): its log helper.
 */
public final class L {
    private static final String TAG = "sapi2";

    private L() {
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
