package com.iqiyi.video.download.filedownload.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.velreren.basecore.utils.DeviceUtil;

/**
 * The User-Agent header of the file downloads: the system's HTTP agent, or, when the system gives
 * none, one built from the Android version, the device model and the app's package.
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    public static String getUserAgentInfoAbTest(Context context) {
        String agent = DeviceUtil.getUserAgentInfo();
        if (!TextUtils.isEmpty(agent)) {
            return agent;
        }
        String pkg = context == null ? "" : context.getPackageName();
        return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + " Build/" + Build.ID + ") " + pkg;
    }
}
