/*
 * Reports whether given packages are installed by asking the package manager for each package's
 * info. Three checks for fixed package names delegate to isPackageInstalled. That method returns
 * false for a null context or a null or empty name, and swallows every lookup exception, so an
 * absent package and a failed query both read as false.
 */
package app.util8;

import android.content.Context;
import android.content.pm.PackageManager;

/** Checks whether required apps are installed on the device. */
public class AppInstallChecker {

    public static boolean isAlipayInstalled(Context context) {
        return isPackageInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isQqMusicInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.qqmusic");
    }

    public static boolean isDouyinLiteInstalled(Context context) {
        return isPackageInstalled(context, "com.ss.android.ugc.aweme.lite");
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {

        if (null == pkgName || null == context || AppUtils.isNullOrEmpty(pkgName)) {
            return false;
        }

        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            if (pm != null && pm.getPackageInfo(pkgName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

}
