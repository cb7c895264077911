// Stand-in for the ad SDK's device-info helper (the ad engine and the Google Play advertising-id
// service are not available here): no advertising id can be read, so getAAID answers "", which
// callers treat as absent; app presence is looked up in the package manager.
package com.norvabex.cupid.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getAAID(Context context) {
        return "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
