/*
 * Reads an installed package's version name from the PackageManager, and returns an empty string
 * when it cannot.
 */
package app.util7;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用软件信息工具类
 */

public class PackageUtils {
    /**
     * 得到软件的版本名称
     */
    public static String getVersionName(Context context, String pkgName) {
        String versionName = "";
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                // Any exception, such as an unknown package name, falls through to the empty
                // default.
                return packageInfo != null ? packageInfo.versionName : "";
            } catch (Exception e) {
            }
        }
        return versionName;
    }

    public static String getAppVersionName(Context context) {
        // context must be non-null here, because getPackageName is called before getVersionName's
        // null check.
        return getVersionName(context, context.getPackageName());
    }
}
