// Stand-in for the Xiaomi push SDK's Logger (com.xiaomi.mipush.sdk, a phone maker's push service
// that is not served here): keeps the logger the app sets; the stand-in SDK writes nothing to it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

    private static volatile LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }
}
