/*
 * Reports whether a package is installed by asking PackageManager for its info with no extra
 * flags; an empty name, as StringUtils.isEmpty judges it, or a NameNotFoundException yields false.
 */
package app.webdownload;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velreren.video.child.utils.StringUtils;

public class PackageInstallUtil {
    public static boolean isPackageInstalled(Context context, String targetPkgName) {
        if (StringUtils.isEmpty(targetPkgName)) {
            return false;
        }
        boolean installed;
        try {
            // Only whether this call throws matters; the returned info is discarded.
            context.getPackageManager()
                    .getPackageInfo(
                            targetPkgName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
