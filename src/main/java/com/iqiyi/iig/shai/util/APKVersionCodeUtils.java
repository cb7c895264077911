package com.iqiyi.iig.shai.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of the host app, as the logs report it.
 */
public final class APKVersionCodeUtils {

    private APKVersionCodeUtils() {
    }

    /** The host's version name; "" when the package can't be read. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
