package org.velreren.basecore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the installed app package: version name, first install and last update time.
 */
public class ApkUtil {

    private ApkUtil() {
    }

    private static PackageInfo info(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** When the app was first installed (ms since 1970), 0 when unknown. */
    public static long getAppInstallTime(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    /** When the app was last updated (ms since 1970), 0 when unknown. */
    public static long getAppUpdateTime(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    /** The installed version code, 0 when unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }
}
