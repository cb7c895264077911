/*
 * Lazily creates one shared holder of the application context and reads the device's Android ID
 * from secure settings through it.
 */
package com.iqiyi.valrovia.core.internal.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceUtils {
    private static volatile DeviceUtils instance;
    private Context appContext;

    public DeviceUtils(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static DeviceUtils getInstance(Context context) {
        // Double-checked locking on the volatile field; only the first caller's context is kept,
        // and contexts from later calls are ignored.
        if (instance == null) {
            synchronized (DeviceUtils.class) {
                if (instance == null) {
                    instance = new DeviceUtils(context);
                }
            }
        }
        return instance;
    }

    public String getAndroidId() {
        String uuid = "";

        if (appContext == null) {
            return uuid;
        }

        uuid = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null or empty ID becomes the literal text null, while a missing context returns an
        // empty string.
        if (TextUtils.isEmpty(uuid)) {
            uuid = "null";
        }
        return uuid;
    }
}
