/*
 * Looks up the app's own version name and version code, first through PrivacyApi2.getPackageInfo
 * and, when that returns null, directly through PackageManager. Each non-empty result is kept in a
 * static field so later calls skip the lookup. Empty results are not kept, so a failed lookup is
 * tried again on the next call. It also tells whether the running package equals one fixed package
 * name, ignoring case.
 */
package app.device6;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import privacy.PrivacyApi2;

public class AppInfo {
	/**
	 * Static caches shared by all callers; an empty or null value means the value has not been
	 * resolved yet.
	 */
	private static String cachedVersionName;
	private static String cachedVersionCode;

	public static String getVersionName(Context context) {
		if (!TextUtils.isEmpty(cachedVersionName)) {
			return cachedVersionName;
		}

        String packageName = context.getPackageName();
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, packageName, 0);
        if (packageInfo != null) {
            String pkgName = packageInfo.versionName;
            if (!TextUtils.isEmpty(pkgName)) {
                cachedVersionName = pkgName;
            }
            // Returned even when null or empty, but only a non-empty name is cached; unlike the
            // fallback branch, a null versionName comes back as null rather than an empty string.
            return pkgName;
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
                String pkgVersionName = pkgInfo != null ? pkgInfo.versionName : "";
                if (!TextUtils.isEmpty(pkgVersionName)) {
                    cachedVersionName = pkgVersionName;
                }
                return pkgVersionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when getPackageInfo throws, for example NameNotFoundException; nothing
            // is cached, so the next call looks again.
            return "";
        }
	}

	public static String getVersionCode(Context context) {
		if (!TextUtils.isEmpty(cachedVersionCode)) {
			return cachedVersionCode;
		}

        String packageName = context.getPackageName();
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, packageName, 0);
        if (packageInfo != null) {
            // String.valueOf of the int code is never empty, so any PackageInfo found here gets
            // cached; for example versionCode 1203 becomes "1203".
            String pkgName = String.valueOf(packageInfo.versionCode);
            if (!TextUtils.isEmpty(pkgName)) {
                cachedVersionCode = pkgName;
            }
            return pkgName;
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
                String pkgVersionCode = pkgInfo != null ? String.valueOf(pkgInfo.versionCode) : "";
                if (!TextUtils.isEmpty(pkgVersionCode)) {
                    cachedVersionCode = pkgVersionCode;
                }
                return pkgVersionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
	}

	public static boolean isMainAppPackage(Context context) {
		// A null context answers false instead of throwing.
		if (context == null) return false;
		return "com.velreren.video".equalsIgnoreCase(context.getPackageName());
	}
}
