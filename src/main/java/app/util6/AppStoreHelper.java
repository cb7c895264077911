/*
 * Decides whether the app-store rating prompt may be shown on one phone brand, and opens that
 * brand's store on this app's details page. Eligibility needs the CartoonConstants flag, a brand
 * match and an installed store whose version code is above 5020.
 */
package app.util6;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.velreren.video.child.common.CartoonConstants;

public class AppStoreHelper {
    /**
     * vivo 手机的 应用商店 评分弹窗是否可以弹出
     *
     * @param context
     * @return
     */
    public static boolean isVivoScoreWindowEligible(Context context) {
        // The && chain stops early, so the package lookup runs only when the flag and brand pass;
        // a store that is not installed gives -1 and fails the check.
        return CartoonConstants.qbb_vivo_score_window && isVivo() && getVersionCode(context, "com.bbk.appstore") > 5020;
    }

    /**
     * 手机品牌
     *
     * @return
     */
    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * 获取某个应用的版本号
     *
     * @param context     上下文
     * @param packageName 包名
     * @return version 版本号
     */
    public static int getVersionCode(Context context, String packageName) {
        // -1 means no answer: a null context, a name that TextHelper.isNullString rejects, or a
        // package that is not installed.
        if (context == null || TextHelper.isNullString(packageName)) {
            return -1;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return -1;
    }


    /**
     * 打开 vivo 的应用商店 给应用评分
     *
     * @param context
     */
    public static void openVivoAppStore(Context context) {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName() + "&th_name=need_comment");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // setPackage sends the intent only to the store app, so no chooser appears; if that app is
        // missing, the exception is caught below.
        intent.setPackage("com.bbk.appstore");

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    private static boolean isVivo() {
        // Lower-casing makes the brand match case-insensitive.
        return "vivo".equals(getBrand().toLowerCase());
    }
}
