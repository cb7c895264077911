/*
 * Writes info-level logcat entries only while the debug flag given to QyWechatConfig.init is true.
 */
package com.iqiyi.qywechat;

import android.util.Log;

public class WxLog {
    public static void log(String tag, String content) {
        if (isDebug()) {
            Log.i(tag, content);
        }
    }

    public static boolean isDebug() {
        return QyWechatConfig.getInstance().debug;
    }
}
