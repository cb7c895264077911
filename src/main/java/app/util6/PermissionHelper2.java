/*
 * Checks and requests runtime permissions, and opens settings screens where the user can grant
 * them. A per-permission flag in PrefsStore, set true by both request methods, records that a
 * request was made. checkPermissionState and getPermissionStatus combine that flag with the grant
 * check and the system's rationale answer to tell never-asked, can-ask-again and blocked apart.
 * gotoPermissionSettings picks a vendor permission screen by build brand, and each vendor path
 * falls back to the app's system details page when its screen does not resolve or throws.
 */
package app.util6;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.mode.AppOpsChecker;
import app.mode.PrefsStore;
import app.dialog7.PermissionDialogManager;
import passport.util.ExceptionLogger;
import logging.DebugLog;

public class PermissionHelper2 {

    /**
     * Returns 1 when the permission is granted. It returns 0 when a request was recorded before
     * and the system will show no rationale, which after a denial means the prompt will not appear
     * again and only settings can grant it. It returns 2 otherwise, meaning never asked, or denied
     * with a rationale still allowed. For example, a call before any request gives 2 because the
     * flag is still false.
     */
    public static int checkPermissionState(Activity activity, String permission) {
        if ( hasPermission(activity, permission)) {
            return 1;
        }
        if (PrefsStore.getBoolean(activity, permission, false)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return 0;
            }
        }
        return 2;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 runtime permissions don't exist, so the grant is read through
        // AppOpsChecker. From 23 on, a result of 0 means granted.
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.checkSelfPermission(context, permission) == 0;
        }
        return AppOpsChecker.checkPermissionOp(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Deprecated
    public static int getPermissionStatus(Activity activity, String permission) {
        if (hasPermission(activity, permission)) {
            return 1;
        }
        if (!PrefsStore.getBoolean(activity, permission, false)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return 2;
        }
        return 0;
    }


    /**
     * 启动当前应用的设置页面
     */
    public static void gotoAppDetailSetting(Activity activity) {
        DebugLog.log("SystemSettingHelper", "gotoAppDetailSetting");
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" URI carrying the app's own package selects this app's details screen.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            Intent intent2 = intent;
            // Resolving first keeps a missing screen from throwing. When nothing resolves, the
            // failure is only logged and nothing opens.
            if (activity.getPackageManager().resolveActivity(intent2, 65536) != null) {
                DebugLog.log("SystemSettingHelper", "gotoAppDetailSetting: find activity!");
                activity.startActivity(intent2);
                return;
            }
            DebugLog.log("SystemSettingHelper", "gotoAppDetailSetting: not find activity!");
        } catch (Exception e) {
            DebugLog.logParts("SystemSettingHelper", "gotoAppDetailSetting error! msg = ", e.getMessage(), ", cause = ", e.getCause());
            ExceptionLogger.log(e);

        }
    }

    /**
     * 魅族权限管理页面跳转
     */
    public static void gotoMeizuPermission(Activity activity) {
        try {
            Intent intent2 = new Intent();
            // This is an explicit component in the vendor's security app. On devices without it,
            // resolveActivity returns null and the generic details page opens instead.
            intent2.setClassName("com.meizu.safe", "com.meizu.safe.newpermission.ui.AppPermissionsActivity");
            intent2.addCategory(Intent.CATEGORY_DEFAULT);
            if (activity.getPackageManager().resolveActivity(intent2, 65536) != null) {
                activity.startActivity(intent2);
            } else {
                gotoAppDetailSetting(activity);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            gotoAppDetailSetting(activity);
        }
    }

    /*
     * 小米 MIUI 权限编辑页面跳转
     */
    public static void gotoMiuiPermission(Activity activity) {
        DebugLog.log("SystemSettingHelper", "gotoMiuiPermission");
        try {
            // Two editor activity names are tried in turn, each given the app's package in
            // extra_pkgname, and the generic details page is the last resort.
            Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent2.putExtra("extra_pkgname", activity.getPackageName());
            if (activity.getPackageManager().resolveActivity(intent2, 65536) != null) {
                DebugLog.log("SystemSettingHelper", "gotoMiuiPermission: MIUI 8 intent valid!");
                activity.startActivity(intent2);
                return;
            }else {
                intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent2.putExtra("extra_pkgname", activity.getPackageName());
                if (activity.getPackageManager().resolveActivity(intent2, 65536) != null) {
                    DebugLog.log("SystemSettingHelper", "gotoMiuiPermission: <MIUI 8 intent valid!");
                    activity.startActivity(intent2);
                    return;
                }
            }
            gotoAppDetailSetting(activity);
            return;
        } catch (Exception e) {
            ExceptionLogger.log(e);
            gotoAppDetailSetting(activity);
        }
    }

    /*
         * OPPO 权限管理跳转
         */
    public static void gotoOppoPermission(Activity activity) {
        try {
            Intent intent;
            intent = new Intent();
            // The permission screen is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.color.safecenter",
                    "com.color.safecenter.permission.PermissionManagerActivity"));
            if (activity.getPackageManager().resolveActivity(intent, 65536) != null) {
                activity.startActivity(intent);
            } else {
                gotoAppDetailSetting(activity);
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            gotoAppDetailSetting(activity);
        }
    }

    /*
     * 系统入口
     */
    public static void gotoPermissionSettings(Activity activity) {
        String brand = Build.BRAND;
        // The brand is lowercased before comparing, so capitalisation doesn't matter. The first
        // branch accepts either of two brand names, and any brand not listed goes straight to the
        // generic page.
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(activity);
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission(activity);
        }  else if (TextUtils.equals(brand.toLowerCase(), "oppo")) {
            gotoOppoPermission(activity);
        }
        else {
            gotoAppDetailSetting(activity);
        }
    }


    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The request is asynchronous, so the flag is written before any result arrives. Later
        // state checks therefore treat this permission as asked, even if the user dismisses the
        // prompt.
        ActivityCompat.requestPermissions(activity,
                new String[]{permission}, requestCode);
        if(!PrefsStore.getBoolean(activity, permission, false)) {
            PrefsStore.put(activity, permission, Boolean.TRUE);
        }
        // The dialog is shown after every request, repeats included.
        PermissionDialogManager.getInstance().showPermissionDialog(activity, permission);
    }

    public static void requestFragmentPermission(Fragment fragment, String permission, int requestCode) {

        // 申请权限
        fragment.requestPermissions (new String[]{permission}, requestCode);
        // The flag is stored against the host activity under the same key as in requestPermission,
        // so state checks see requests made from either path.
        if(!PrefsStore.getBoolean(fragment.getActivity(), permission, false)) {
            PrefsStore.put(fragment.getActivity(), permission, Boolean.TRUE);
        }

        // For fragments the dialog is shown only when the host activity is a
        // BaseActivity of the app.
        if(fragment.getActivity() instanceof com.velreren.video.child.BaseActivity) {
            PermissionDialogManager.getInstance().showPermissionDialog(fragment.getActivity(), permission);
        }
    }



}
