/*
 * Two static wrappers that pass a Context to PrivacyApi2 and return its result unchanged. getImei
 * returns getDeviceId, and getUniqueId returns getSubscriberId.
 */
package com.velreren.baselib.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;

import privacy.PrivacyApi2;

/**
 * 取设备标识Util
 */
public final class DeviceIdUtils {

    /**
     * 取IMEI号(International Mobile Equipment Identity，国际移动设备身份码)
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        return PrivacyApi2.getDeviceId(context);
    }

    /**
     * 取IMSI号(International Mobile Subscriber Identity，国际移动用户识别码)
     */
    public static String getUniqueId(Context context) {
        return PrivacyApi2.getSubscriberId(context);
    }

}
