/*
 * Maps Android permission strings to a fixed set of group labels, then uses those groups to gate
 * feature scenes, build localized dialog text and open a settings screen. A permission string goes
 * through getPermissionGroup first, and its group picks which TagRegistry check, title, reason or
 * stored text applies to a scene key such as "wallet" or "create_center". Any unmatched
 * combination gives false or an empty string rather than an exception. Permission checks also
 * report an analytics event and need valid business parameters. The settings path picks a handler
 * from the device brand and falls back to the system app-details page when a vendor screen cannot
 * be resolved.
 */
package app.location;

import com.velreren.video.child.R;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.analytics.Analytics;
import logging.Logger2;
import privacy.PrivacyApi2;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

/**
 * Stateless: every member is static, and string resources come from the Context passed to each
 * call.
 */
public class PermissionHelper {
    /**
     * Builds a two-entry parameter map from the business and module names, then checks every
     * permission in the array against the tag str.
     */
    public static boolean checkPermissionWithBiz(String str, String str2, String str3, String[] strArr) {
        HashMap hashMap = new HashMap(2);
        hashMap.put("biz_name", str2);
        hashMap.put("module_name", str3);
        return checkAllPermissions(str, hashMap, strArr);
    }

    /**
     * Combines per-permission results with AND, so the result is true only when each entry passes.
     */
    public static boolean checkAllPermissions(String str, Map<String, String> map, String[] strArr) {
        if (strArr == null) {
            // A null array counts as one check with no permission, which takes the
            // empty-permission branch in checkPermission and tests the feature-tag set.
            return checkPermission(str, map, null);
        }
        boolean z = true;
        for (String str2 : strArr) {
            // Because && short-circuits, once one permission fails the rest are not checked, so no
            // analytics events are sent for them.
            z = z && checkPermission(str, map, str2);
        }
        return z;
    }

    /**
     * Passes only if the tag belongs to the set for this permission's group and the map carries
     * valid business parameters; the event is reported before that decision.
     */
    public static boolean checkPermission(String str, Map<String, String> map, String str2) {
        boolean permissionStringTag;
        String str3;
        // An empty or null permission skips grouping, tests the tag against
        // TagRegistry.featureTags, and reports under the group name "empty".
        if (TextUtils.isEmpty(str2)) {
            permissionStringTag = TagRegistry.featureTags.contains(str);
            str3 = "empty";
        } else {
            // str3 doubles as the group label in the analytics event name below.
            str3 = getPermissionGroup(str2);
            // Each permission group is gated by its own tag set in TagRegistry; adding a
            // group here also needs a matching registry check.
            if ("CAMERA".equals(str3)) {
                permissionStringTag = TagRegistry.isSecondaryTag(str);
            } else if ("LOCATION".equals(str3)) {
                permissionStringTag = TagRegistry.isRecommendTag(str);
            } else if ("RECORD_AUDIO".equals(str3)) {
                permissionStringTag = TagRegistry.isSearchTag(str);
            } else if ("CONTACTS".equals(str3)) {
                permissionStringTag = TagRegistry.isCreateCenterTag(str);
            } else if ("STORAGE".equals(str3)) {
                permissionStringTag = TagRegistry.isPersonTag(str);
            } else if ("CALENDAR".equals(str3)) {
                permissionStringTag = TagRegistry.isReserveTag(str);
            } else {
                // A permission outside the known groups, labelled "unkown_permission" by
                // getPermissionGroup, never passes, but its event is still reported.
                permissionStringTag = false;
            }
        }
        // The event name joins group and tag, for example group LOCATION and tag "weather" give
        // "PrivacyPermission_LOCATION_weather".
        Analytics.report("PrivacyPermission_" + str3 + "_" + str, map);
        // hasRequiredParams is evaluated only when the tag check passed, and it needs a non-null
        // map.
        return permissionStringTag && hasRequiredParams(map);
    }

    /**
     * Returns the explanation shown for a permission in a scene: saved text wins, otherwise the
     * built-in reason for that group and scene.
     */
    public static String getSceneContent(Context context, String str, String str2) {
        String permissionGroup = getPermissionGroup(str);
        // 优先使用已保存的场景文案
        String fileString = SharedPrefs.getFileString(context, "scene_content_" + permissionGroup + "#" + str2, "", "qy_private_policy");
        if (!TextUtils.isEmpty(fileString)) {
            return fileString;
        }
        // When nothing is saved, falls back to the resource reason, which is "" for an unknown
        // group or scene.
        return getPermissionReason(context, str2, permissionGroup);
    }

    /**
     * Fills the title format with a localized scene name and the group's display name; the scene
     * name stays "" when the group has no entry for str2.
     */
    public static String getPermissionTitle(Context context, String str, String str2) {
        // Expects the format to take two string arguments: scene name first, then group name.
        String string = context.getResources().getString(R.string.sceneTitleFormat);
        String string2 = "";
        String permissionGroup = getPermissionGroup(str);
        boolean equals = "CAMERA".equals(permissionGroup);
        int i = -1;
        // i2 starts at 6 so that "create_center", whose case leaves it unchanged, reaches case 6
        // in the second audio switch; every other unmatched scene resets it to -1.
        int i2 = 6;
        if (equals) {
            switch (str2) {
                case "taodou_world":
                    string2 = context.getResources().getString(R.string.sceneTaodouWorld);
                    break;
                case "avatar":
                    string2 = context.getResources().getString(R.string.sceneAvatar);
                    break;
                case "together":
                    string2 = context.getResources().getString(R.string.sceneTogether);
                    break;
                case "wallet":
                    string2 = context.getResources().getString(R.string.sceneWallet);
                    break;
                case "person_info":
                    string2 = context.getResources().getString(R.string.scenePersonInfo);
                    break;
                case "person_space":
                    string2 = context.getResources().getString(R.string.scenePersonSpace);
                    break;
                case "im":
                    string2 = context.getResources().getString(R.string.sceneIm);
                    break;
                case "auth":
                    string2 = context.getResources().getString(R.string.sceneAuth);
                    break;
                case "scan":
                    string2 = context.getResources().getString(R.string.sceneScan);
                    break;
                case "light_app":
                    string2 = context.getResources().getString(R.string.sceneLightApp);
                    break;
                case "comment":
                    string2 = context.getResources().getString(R.string.sceneComment);
                    break;
                case "video_call_fake":
                    string2 = context.getResources().getString(R.string.sceneVideoCallFake);
                    break;
                case "create_center":
                    string2 = context.getResources().getString(R.string.sceneCreateCenter);
                    break;
                default:
                    break;
            }
        } else if ("LOCATION".equals(permissionGroup)) {
            // Two-step lookup: the scene key is first turned into an index, then the index picks
            // the resource; an unmatched key leaves i at -1 and the title part empty.
            switch (str2) {
                case "cinema":
                    i = 0;
                    break;
                case "mini_app":
                    i = 1;
                    break;
                case "wallet":
                    i = 2;
                    break;
                case "light_app":
                    i = 3;
                    break;
                case "recommend":
                    i = 4;
                    break;
                case "weather":
                    i = 5;
                    break;
                case "create_center":
                    i = 6;
                    break;
                case "car_transfer":
                    i = 7;
                    break;
                default:
                    break;
            }
            // No default case, so index -1 keeps string2 as "".
            switch (i) {
                case 0:
                    string2 = context.getResources().getString(R.string.sceneCinema);
                    break;
                case 1:
                    string2 = context.getResources().getString(R.string.sceneMiniApp);
                    break;
                case 2:
                    string2 = context.getResources().getString(R.string.sceneWallet);
                    break;
                case 3:
                    string2 = context.getResources().getString(R.string.sceneLightApp);
                    break;
                case 4:
                    string2 = context.getResources().getString(R.string.sceneRecommend);
                    break;
                case 5:
                    string2 = context.getResources().getString(R.string.sceneWeather);
                    break;
                case 6:
                    string2 = context.getResources().getString(R.string.sceneCreateCenter);
                    break;
                case 7:
                    string2 = context.getResources().getString(R.string.sceneCarTransfer);
                    break;
            }
        } else if ("RECORD_AUDIO".equals(permissionGroup)) {
            // Switching on str2 here and in the other groups throws NullPointerException when str2
            // is null, so callers must pass a scene key.
            switch (str2) {
                case "ai_npc":
                    i2 = 0;
                    break;
                case "together":
                    i2 = 1;
                    break;
                case "player":
                    i2 = 2;
                    break;
                case "search":
                    i2 = 3;
                    break;
                case "im":
                    i2 = 4;
                    break;
                case "light_app":
                    i2 = 5;
                    break;
                // Deliberately empty: i2 keeps its start value 6, which selects sceneCreateCenter
                // below.
                case "create_center":
                    break;
                default:
                    // -1 matches no case in the next switch, leaving the scene name empty.
                    i2 = -1;
                    break;
            }
            switch (i2) {
                case 0:
                    string2 = context.getResources().getString(R.string.sceneAiNpc);
                    break;
                case 1:
                    string2 = context.getResources().getString(R.string.sceneTogether);
                    break;
                case 2:
                    string2 = context.getResources().getString(R.string.scenePlayer);
                    break;
                case 3:
                    string2 = context.getResources().getString(R.string.sceneSearch);
                    break;
                case 4:
                    string2 = context.getResources().getString(R.string.sceneIm);
                    break;
                case 5:
                    string2 = context.getResources().getString(R.string.sceneLightApp);
                    break;
                case 6:
                    string2 = context.getResources().getString(R.string.sceneCreateCenter);
                    break;
            }
        } else if ("CONTACTS".equals(permissionGroup)) {
            // Contacts has only one scene; any other key leaves the scene name empty.
            if (str2.equals("create_center")) {
                string2 = context.getResources().getString(R.string.sceneCreateCenter);
            }
        } else if ("STORAGE".equals(permissionGroup)) {
            switch (str2) {
                case "together":
                    string2 = context.getResources().getString(R.string.sceneTogether);
                    break;
                case "wallet":
                    string2 = context.getResources().getString(R.string.sceneWallet);
                    break;
                case "person_space":
                    string2 = context.getResources().getString(R.string.scenePersonSpace);
                    break;
                case "im":
                    string2 = context.getResources().getString(R.string.sceneIm);
                    break;
                case "light_app":
                    string2 = context.getResources().getString(R.string.sceneLightApp);
                    break;
                case "comment":
                    string2 = context.getResources().getString(R.string.sceneComment);
                    break;
                case "wallpaper":
                    string2 = context.getResources().getString(R.string.sceneWallpaper);
                    break;
                case "store_pic":
                    string2 = context.getResources().getString(R.string.sceneStorePic);
                    break;
                case "create_center":
                    string2 = context.getResources().getString(R.string.sceneCreateCenter);
                    break;
            }
        } else if ("CALENDAR".equals(permissionGroup)) {
            // A local is used so that the default branch sets string2 to "" explicitly.
            String string4;
            switch (str2) {
                case "shake":
                    string4 = context.getResources().getString(R.string.sceneShake);
                    break;
                case "reserve":
                    string4 = context.getResources().getString(R.string.sceneReserve);
                    break;
                default:
                    string4 = "";
                    break;
            }
            string2 = string4;
        }
        // Example: a LOCATION permission with scene "weather" formats sceneTitleFormat with the
        // weather scene name and the location group name.
        return String.format(string, string2, getPermissionGroupName(context, permissionGroup));
    }

    /**
     * Builds the longer dialog text: the group name placed into the description format, followed
     * directly by the scene's reason.
     */
    public static String getPermissionDescription(Context context, String str, String str2) {
        String string = context.getResources().getString(R.string.descriptionFormat);
        String permissionGroup = getPermissionGroup(str);
        String permissionGroupName = getPermissionGroupName(context, permissionGroup);
        // The reason comes straight from resources here, so saved scene text from getSceneContent
        // is not used in the description.
        return String.format(string, permissionGroupName) + getPermissionReason(context, str2, permissionGroup);
    }

    /**
     * Both the permission and scene arguments are ignored; every call returns the same default
     * string.
     */
    public static String getPermissionDefaultText(Context context, String str, String str2) {
        return context.getResources().getString(R.string.defaultText);
    }

    /**
     * Groups related permissions so that, for example, READ_CONTACTS and WRITE_CONTACTS share the
     * "CONTACTS" scenes and tags.
     */
    public static String getPermissionGroup(String str) {
        if ("android.permission.WRITE_CONTACTS".equals(str) || "android.permission.READ_CONTACTS".equals(str)) {
            return "CONTACTS";
        }
        // The six storage and media permissions are tested first and collapse to "STORAGE";
        // anything else falls through to the chained test below.
        if (!"android.permission.READ_EXTERNAL_STORAGE".equals(str) && !"android.permission.WRITE_EXTERNAL_STORAGE".equals(str) && !"android.permission.READ_MEDIA_IMAGES".equals(str) && !"android.permission.READ_MEDIA_VIDEO".equals(str) && !"android.permission.READ_MEDIA_AUDIO".equals(str) && !"android.permission.READ_MEDIA_VISUAL_USER_SELECTED".equals(str)) {
            // Null or unlisted permissions, such as android.permission.BLUETOOTH, end as
            // "unkown_permission", which every other method treats as no group.
            return ("android.permission.ACCESS_FINE_LOCATION".equals(str) || "android.permission.ACCESS_COARSE_LOCATION".equals(str)) ? "LOCATION" : "android.permission.CAMERA".equals(str) ? "CAMERA" : "android.permission.RECORD_AUDIO".equals(str) ? "RECORD_AUDIO" : ("android.permission.WRITE_CALENDAR".equals(str) || "android.permission.READ_CALENDAR".equals(str)) ? "CALENDAR" : "unkown_permission";
        }
        return "STORAGE";
    }

    /**
     * Translates a group label into its localized display name, returning "" for any label outside
     * the six groups.
     */
    public static String getPermissionGroupName(Context context, String str) {
        return "CAMERA".equals(str) ? context.getResources().getString(R.string.groupCamera) : "LOCATION".equals(str) ? context.getResources().getString(R.string.groupLocation) : "RECORD_AUDIO".equals(str) ? context.getResources().getString(R.string.groupRecordAudio) : "CONTACTS".equals(str) ? context.getResources().getString(R.string.groupContacts) : "STORAGE".equals(str) ? context.getResources().getString(R.string.groupStorage) : "CALENDAR".equals(str) ? context.getResources().getString(R.string.groupCalendar) : "";
    }

    /**
     * Looks up the localized reason for a scene within a group; a scene missing from that group's
     * switch exits the switch and reaches the final empty return.
     */
    private static String getPermissionReason(Context context, String str, String string) {
        if ("CAMERA".equals(string)) {
            switch (str) {
                case "taodou_world":
                    return context.getResources().getString(R.string.cameraReasonTaodouWorld);
                case "avatar":
                    return context.getResources().getString(R.string.cameraReasonAvatar);
                case "together":
                    return context.getResources().getString(R.string.cameraReasonTogether);
                case "wallet":
                    return context.getResources().getString(R.string.cameraReasonWallet);
                case "person_info":
                    return context.getResources().getString(R.string.cameraReasonPersonInfo);
                case "person_space":
                    return context.getResources().getString(R.string.cameraReasonPersonSpace);
                case "im":
                    return context.getResources().getString(R.string.cameraReasonIm);
                case "auth":
                    return context.getResources().getString(R.string.cameraReasonAuth);
                case "scan":
                    return context.getResources().getString(R.string.cameraReasonScan);
                case "light_app":
                    return context.getResources().getString(R.string.cameraReasonLightApp);
                case "comment":
                    return context.getResources().getString(R.string.cameraReasonComment);
                case "video_call_fake":
                    return context.getResources().getString(R.string.cameraReasonVideoCallFake);
                case "create_center":
                    return context.getResources().getString(R.string.cameraReasonCreateCenter);
            }
        } else if ("LOCATION".equals(string)) {
            switch (str) {
                case "cinema":
                    return context.getResources().getString(R.string.locationReasonCinema);
                case "mini_app":
                    return context.getResources().getString(R.string.locationReasonMiniApp);
                case "wallet":
                    return context.getResources().getString(R.string.locationReasonWallet);
                case "light_app":
                    return context.getResources().getString(R.string.locationReasonLightApp);
                case "recommend":
                    return context.getResources().getString(R.string.locationReasonRecommend);
                case "weather":
                    return context.getResources().getString(R.string.locationReasonWeather);
                case "create_center":
                    return context.getResources().getString(R.string.locationReasonCreateCenter);
                case "car_transfer":
                    return context.getResources().getString(R.string.locationReasonCarTransfer);
            }
        } else if ("RECORD_AUDIO".equals(string)) {
            switch (str) {
                case "ai_npc":
                    return context.getResources().getString(R.string.audioReasonAiNpc);
                case "together":
                    return context.getResources().getString(R.string.audioReasonTogether);
                case "player":
                    return context.getResources().getString(R.string.audioReasonPlayer);
                case "search":
                    return context.getResources().getString(R.string.audioReasonSearch);
                case "im":
                    return context.getResources().getString(R.string.audioReasonIm);
                case "light_app":
                    return context.getResources().getString(R.string.audioReasonLightApp);
                case "create_center":
                    return context.getResources().getString(R.string.audioReasonCreateCenter);
            }
        } else if ("CONTACTS".equals(string)) {
            // As in the other branches, a null scene key throws here rather than returning "".
            if (str.equals("create_center")) {
                return context.getResources().getString(R.string.contactsReasonCreateCenter);
            }
        } else if ("STORAGE".equals(string)) {
            switch (str) {
                case "together":
                    return context.getResources().getString(R.string.storageReasonTogether);
                case "wallet":
                    return context.getResources().getString(R.string.storageReasonWallet);
                case "person_space":
                    return context.getResources().getString(R.string.storageReasonPersonSpace);
                case "im":
                    return context.getResources().getString(R.string.storageReasonIm);
                case "light_app":
                    return context.getResources().getString(R.string.storageReasonLightApp);
                case "comment":
                    return context.getResources().getString(R.string.storageReasonComment);
                case "wallpaper":
                    return context.getResources().getString(R.string.storageReasonWallpaper);
                case "store_pic":
                    return context.getResources().getString(R.string.storageReasonStorePic);
                case "create_center":
                    return context.getResources().getString(R.string.storageReasonCreateCenter);
            }
        } else if ("CALENDAR".equals(string)) {
            switch (str) {
                case "shake":
                    return context.getResources().getString(R.string.calendarReasonShake);
                case "reserve":
                    return context.getResources().getString(R.string.calendarReasonReserve);
            }
        }
        // Reached for an unknown group or a scene the group does not list.
        return "";
    }

    /**
     * Opens the system application-details page for this app, the common fallback for every vendor
     * handler.
     */
    private static void gotoAppDetailSetting(Activity activity) {
        Logger2.info("PrivacyApiPermission_Helper", "gotoAppDetailSetting");
        Intent intent = new Intent();
        // The new-task flag lets the page start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Resolving first avoids starting an intent with no handler; if nothing resolves the
        // method returns silently and no screen opens.
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            Logger2.info("PrivacyApiPermission_Helper", "gotoAppDetailSetting: find activity!");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Tries the vendor's own permission manager through an explicit component and falls back to
     * the app-details page.
     */
    private static void gotoHuaweiPermission(Activity activity) {
        Logger2.info("PrivacyApiPermission_Helper", "gotoHuaweiPermission");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            // Unresolved component and a failed launch both lead to the same fallback.
            if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                activity.startActivity(intent);
            } else {
                gotoAppDetailSetting(activity);
            }
        } catch (ActivityNotFoundException e) {
            gotoAppDetailSetting(activity);
        }
    }

    /**
     * Uses a vendor action with the package name as an extra, falling back to the app-details page
     * on failure.
     */
    private static void gotoMeizuPermission(Activity activity) {
        Logger2.info("PrivacyApiPermission_Helper", "gotoMeizuPermission");
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("packageName", activity.getPackageName());
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ExceptionLogger.log(e);
                gotoAppDetailSetting(activity);
            }
        } else {
            gotoAppDetailSetting(activity);
        }
    }

    /**
     * Tries two permission-editor activities of the vendor's security app in order; each failure
     * to launch, or failure to resolve the second one, ends at the app-details page.
     */
    private static void gotoMiuiPermission(Activity activity) {
        Logger2.info("PrivacyApiPermission_Helper", "gotoMiuiPermission");
        Intent intent;
        intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            Logger2.info("PrivacyApiPermission_Helper", "gotoMiuiPermission: MIUI 8 intent valid!");
            try {
                activity.startActivity(intent);
                // Returning here keeps the second, older editor from being tried after a
                // successful or failed launch of the first.
                return;
            } catch (ActivityNotFoundException e) {
                ExceptionLogger.log(e);
                gotoAppDetailSetting(activity);
                return;
            }
        }

        // 旧版 MIUI 的权限编辑页
        intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Same action and extra as the first attempt; only the target activity class differs.
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            Logger2.info("PrivacyApiPermission_Helper", "gotoMiuiPermission: <MIUI 8 intent valid!");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ExceptionLogger.log(e);
                gotoAppDetailSetting(activity);
            }
        } else {
            gotoAppDetailSetting(activity);
        }

    }

    /**
     * Opens the app-details page but, when permissions are given, attaches them so the vendor's
     * page can go to them directly.
     */
    private static void gotoOppoPermission(Activity activity, String[] strArr) {
        Logger2.info("PrivacyApiPermission_Helper", "gotoOppoPermission");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // A null or empty array skips both the extras and the analytics probe.
        if (strArr != null && strArr.length > 0) {
            Bundle bundle = new Bundle();
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(strArr));
            bundle.putStringArrayList("permissionList", arrayList);
            intent.putExtras(bundle);
            intent.putExtra("isGetPermission", true);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("PrivacyApi", "gotoOppoPermission arrayList:" + arrayList);
            }
            // 上报系统权限应用是否支持直接跳转到应用权限页
            try {
                // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be filled; a
                // present "navigateToAppPermissions" entry selects the "opt" event, otherwise
                // "normal".
                Analytics.report(activity.getPackageManager().getApplicationInfo("com.oplus.securitypermission", 128).metaData.get("navigateToAppPermissions") != null ? "oppo_permission_jump_opt" : "oppo_permission_jump_normal", null);
            } catch (Exception e) {
                ExceptionLogger.log(e);
                Analytics.report("oppo_permission_jump_e", null);
            }
        }
        // The launch happens whether or not the probe succeeded; if no activity resolves, nothing
        // opens and no fallback is tried.
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            Logger2.info("PrivacyApiPermission_Helper", "gotoAppDetailSetting: find activity!");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    // 业务名与模块名都不为空，且业务名在允许列表中
    private static boolean hasRequiredParams(Map<String, String> map) {
        Set<String> keySet = map.keySet();
        // Entries must be present and non-empty, and biz_name must appear in
        // BizFeatureList.bizFeatures; for example an allowed biz_name with an empty module_name
        // fails.
        return keySet.contains("biz_name") && keySet.contains("module_name") && !TextUtils.isEmpty(map.get("biz_name")) && !TextUtils.isEmpty(map.get("module_name")) && BizFeatureList.bizFeatures.contains(map.get("biz_name"));
    }

    /**
     * Reads the user's per-scene switch for the permission's group from PrivacyApi2.
     */
    public static boolean isPermissionSwitchOn(Context context, String str, String str2) {
        // Only the exact string "true" counts as on; null or any other value is off.
        return "true".equals(PrivacyApi2.getSceneState(context, getPermissionGroup(str), str2));
    }

    /**
     * Chooses a settings screen from the lowercased device brand; only one brand's handler uses
     * the permission array.
     */
    public static void gotoPermissionSettings(Activity activity, String[] strArr) {
        String str = Build.BRAND;
        // Two brand values share one handler, as do another two below.
        if (TextUtils.equals(str.toLowerCase(), "redmi") || TextUtils.equals(str.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(activity);
        } else if (TextUtils.equals(str.toLowerCase(), "meizu")) {
            gotoMeizuPermission(activity);
        } else if (TextUtils.equals(str.toLowerCase(), "huawei") || TextUtils.equals(str.toLowerCase(), "honor")) {
            gotoHuaweiPermission(activity);
        } else if (TextUtils.equals(str.toLowerCase(), "oppo")) {
            gotoOppoPermission(activity, strArr);
        } else {
            // Brands with no dedicated handler go straight to the generic app-details page.
            gotoAppDetailSetting(activity);
        }
    }
}
