package com.iqiyi.android.qigsaw.core.common;

import android.util.Log;

/**
 * Split-module log: the message is formatted with the arguments and written at debug level.
 */
public final class com3 {
    private com3() {
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
