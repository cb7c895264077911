/*
 * Gates permission use behind two checks: the Android runtime grant and, when the running package
 * is one of two fixed package names, a per-scene switch read through PermissionHelper. The status
 * methods turn these checks into numeric codes, and the title and content methods map a permission
 * group to string resources. The start methods validate their input, then either answer at once
 * through the callback or register it with a listener hub and launch an in-package activity by its
 * action. PermissionGrantManager and SceneGrantManager only deliver to listeners already added
 * when the result broadcast arrives, so the callback is registered before startActivity.
 */
package com.velreren.baselib.privacy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import privacy2.PermissionChecker2;
import app.location.LocationCallback;
import app.location.LocationInfo;
import app.location.LocationStatusCallback;
import app.location.PermissionHelper;
import app.location.PermissionPolicy;
import app.location.SystemLocation;
import logging.Logger2;
import privacy.PrivacyApi2;
import com.velreren.video.child.R;

/**
 * Privacy Permission Helper
 */
public class PrivacyPermissionHelper {

    /**
     * Null until checkQiyiApp first runs; two threads may both compute it, but both store the same
     * value.
     */
    private static volatile Boolean isQiyiApp = null;

    //<editor-fold desc="Normal Method">
    public static boolean checkQiyiApp(Context context) {
        // The package name cannot change within a process, so the first answer is reused.
        if (null != isQiyiApp) {
            return isQiyiApp;
        }

        String packageName = context.getPackageName();
        // True only for these two package names; for any other package callers skip the scene
        // switch and the system grant alone decides.
        if ("com.velreren.video".equals(packageName) || "com.velreren.video.pad".equals(packageName)) {
            isQiyiApp = true;
        } else {
            isQiyiApp = false;
        }
        return isQiyiApp;
    }

    /**
     * Returns 104 when PermissionHelper rejects the scene, params and permission combination, 102
     * when the system has not granted the permission, 103 when it is granted but the scene switch
     * is off in a listed package, and 101 otherwise. Example: a granted camera permission in an
     * unlisted package returns 101 without reading the switch.
     */
    public static int checkPermissionStatus(String type, Map<String, String> bizParams, Context context, String permission) {
        if (!PermissionHelper.checkPermission(type, bizParams, permission)) {
            return 104;//无此权限的检测方式
        }

        int grant = ContextCompat.checkSelfPermission(context, permission);
        if (grant == PackageManager.PERMISSION_GRANTED) { // 系统权限已同意
            if (!checkQiyiApp(context)) {
                return 101;//有权限
            }
            // 场景权限是否开启
            if (PermissionHelper.isPermissionSwitchOn(context, permission, type)) {
                return 101;
            } else {
                return 103;
            }
        } else { // 系统未同意
            return 102;
        }
    }


    /**
     * Same decision order as checkPermissionStatus, but the codes are in the 300 range and the
     * system grant is read through PermissionChecker2: 304 for an invalid combination, 303 when
     * not granted, 302 when the switch is off in a listed package, and 301 otherwise.
     */
    public static int checkPermissionRequestStatus(String type, Map<String, String> bizParams, Context context, String permission) {
        if (!PermissionHelper.checkPermission(type, bizParams, permission)) {
            return 304;//无此权限的检测方式
        }

        if (!PermissionChecker2.hasPermission(context, permission)) { // 系统权限未同意
            return 303;
        } else {
            if (!checkQiyiApp(context)) {
                return 301;//有权限
            }

            if (PermissionHelper.isPermissionSwitchOn(context, permission, type)) {
                return 301;//有权限
            } else {
                return 302;//没有权限
            }
        }
    }

    /**
     * Text is chosen by permission group; only LOCATION also depends on the scene type. An unknown
     * group is logged and yields an empty string, which callers pass on to the dialog unchanged.
     */
    public static String getSystemPermissionContent(String type, Map<String, String> bizParams, Context context, String permission) {
        String permissionType = PermissionHelper.getPermissionGroup(permission);
        if ("CAMERA".equals(permissionType)) {
            return context.getResources().getString(R.string.camera_permission_content);
        } else if ("LOCATION".equals(permissionType)) {
            if ("recommend".equals(type)) {
                return context.getResources().getString(R.string.location_recommend_content);
            } else if ("cinema".equals(type)) {
                return context.getResources().getString(R.string.location_cinema_content);
            } else if ("weather".equals(type)) {
                return context.getResources().getString(R.string.location_weather_content);
            } else if ("create_center".equals(type)) {
                return context.getResources().getString(R.string.location_create_center_content);
            } else if ("mini_app".equals(type)) {
                // mini_app gets no location text, like an unlisted scene, and neither case reaches
                // the log below.
                return "";
            } else if ("light_app".equals(type)) {
                return context.getResources().getString(R.string.location_light_app_content);
            } else if ("wallet".equals(type)) {
                return context.getResources().getString(R.string.location_wallet_content);
            } else {
                return "";
            }
        } else if ("RECORD_AUDIO".equals(permissionType)) {
            return context.getResources().getString(R.string.record_audio_permission_content);
        } else if ("CONTACTS".equals(permissionType)) {
            return context.getResources().getString(R.string.contacts_permission_content);
        } else if ("STORAGE".equals(permissionType)) {
            return context.getResources().getString(R.string.storage_permission_content);
        } else if ("CALENDAR".equals(permissionType)) {
            return context.getResources().getString(R.string.calendar_permission_content);
        }
        Logger2.log("PrivacyPermission", "getSystemPermissionContent is NULL:", permission);
        return "";
    }

    /**
     * Unlike the content, the title depends only on the permission group, so every location scene
     * shares one title.
     */
    public static String getSystemPermissionTitle(String type, Map<String, String> bizParams, Context context, String permission) {
        String permissionType = PermissionHelper.getPermissionGroup(permission);
        if ("CAMERA".equals(permissionType)) {
            return context.getResources().getString(R.string.camera_permission_title);
        } else if ("LOCATION".equals(permissionType)) {
            return context.getResources().getString(R.string.location_permission_title);
        } else if ("RECORD_AUDIO".equals(permissionType)) {
            return context.getResources().getString(R.string.record_audio_permission_title);
        } else if ("CONTACTS".equals(permissionType)) {
            return context.getResources().getString(R.string.contacts_permission_title);
        } else if ("STORAGE".equals(permissionType)) {
            return context.getResources().getString(R.string.storage_permission_title);
        } else if ("CALENDAR".equals(permissionType)) {
            return context.getResources().getString(R.string.calendar_permission_title);
        }
        Logger2.log("PrivacyPermission", "getSystemPermissionTitle is NULL:", permission);
        return "";
    }

    /**
     * Called directly with true when the scene switch is already on, or later through
     * SceneGrantManager with the result carried by the broadcast.
     */
    public interface SceneResultCallback {
        void onResult(boolean granted, String reason);
    }
    //</editor-fold>

    // provide for Self
    //<editor-fold desc="Self Usage Method">
    public static int requestSystemPermissions(String type, Map<String, String> bizParams, Activity context, String[] permissions, int requestCode) {
        // Returns 203 for an invalid combination, 202 when PermissionPolicy refuses any entry
        // (then nothing is requested), and 201 once the whole array is handed to the system. The
        // actual grant arrives later through the activity's onRequestPermissionsResult with
        // requestCode.
        if (!PermissionHelper.checkAllPermissions(type, bizParams, permissions)) {
            return 203;
        }

        boolean ret = true;
        for (String permission : permissions) {
            // && short-circuits, so after the first refusal the later entries are not asked; one
            // refusal blocks the whole batch.
            ret = ret && PermissionPolicy.getInstance().canRequestPermission(context, permission);
        }
        if (ret) {
            ActivityCompat.requestPermissions(context, permissions, requestCode);
            return 201;
        } else {
            return 202;
        }
    }

    /**
     * Throws RuntimeException for a missing context, an empty permission array or a combination
     * PermissionHelper rejects. Otherwise it either reports success at once or opens the
     * permission activity and waits for PermissionGrantManager's broadcast.
     */
    public static void startPermissionRequest(RequestConfig requestConfig) {
        Context context = requestConfig.getContext();
        if (null == context) {
            throw new RuntimeException("context is NULL");
        }
        String[] permissions = requestConfig.getPermissions();
        if (null == permissions || permissions.length == 0) {
            throw new RuntimeException("permissions is NULL");
        }
        String type = requestConfig.getSceneTitle();
        Map<String, String> bizParams = requestConfig.getParams();
        if (!PermissionHelper.checkAllPermissions(type, bizParams, permissions)) {
            throw new RuntimeException("sceneType or bizParams invalid:" + type + "|" + bizParams + "|" + Arrays.asList(permissions));
        }
        RequestConfig.ResultCallback callback = requestConfig.getCallback();

        // 系统权限检查 && 场景权限
        boolean ret = true;
        for (String permission : permissions) {
            // Every permission must be granted; checking stops at the first missing one.
            ret = ret && (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        }
        // The scene switch is read only for permissions[0], so the first entry stands for the
        // whole batch. Example: two granted location permissions in an unlisted package report
        // success at once.
        if (ret && (PermissionHelper.isPermissionSwitchOn(context, permissions[0], type) || !checkQiyiApp(context))) {
            if (null != callback) {
                // Reports the full requested list as granted; with a null callback nothing is
                // reported.
                callback.onResult(Arrays.asList(permissions), "permissions has granted");
            }
            return;
        }


        // The scene title carries the scene type (see type above), so the scene dialog title is
        // the default one.
        String sceneDialogTitle = null;
        String sceneDialogContent = requestConfig.getSceneContent();
        String systemDialogTitle = requestConfig.getSystemDialogTitle();
        String systemDialogContent = requestConfig.getSystemDialogContent();
        int step = requestConfig.getStyle();
        String DialogTimeLimitTitle = requestConfig.getBizName();
        String DialogTimeLimitContent = requestConfig.getModuleName();
        boolean allow_time_limit_guide = requestConfig.isAllowTimeLimitGuide();

        // Implicit intent by action, limited to this app's package so only an activity in the same
        // app matches; NEW_TASK is needed because context may not be an Activity.
        Intent intent = new Intent("org.velreren.android.video.activitys.PrivacyPermissionActivity");
        intent.setPackage(requestConfig.getContext().getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each dialog text set in the config wins; an empty one falls back to a default derived
        // from permissions[0] and the scene type.
        intent.putExtra("scene_dialog_title", TextUtils.isEmpty(sceneDialogTitle) ? PermissionHelper.getPermissionTitle(context, permissions[0], type) : sceneDialogTitle);
        intent.putExtra("scene_dialog_content", TextUtils.isEmpty(sceneDialogContent) ? PermissionHelper.getSceneContent(context, permissions[0], type) : sceneDialogContent);
        intent.putExtra("system_dialog_title", TextUtils.isEmpty(systemDialogTitle) ? getSystemPermissionTitle(type, bizParams, context, permissions[0]) : systemDialogTitle);
        intent.putExtra("system_dialog_content", TextUtils.isEmpty(systemDialogContent) ? getSystemPermissionContent(type, bizParams, context, permissions[0]) : systemDialogContent);
        intent.putExtra("system_dialog_time_limit_title", TextUtils.isEmpty(DialogTimeLimitTitle) ? PermissionHelper.getPermissionDefaultText(context, permissions[0], type) : DialogTimeLimitTitle);
        intent.putExtra("system_dialog_time_limit_content", TextUtils.isEmpty(DialogTimeLimitContent) ? PermissionHelper.getPermissionDescription(context, permissions[0], type) : DialogTimeLimitContent);
        intent.putExtra("allow_time_limit_guide", allow_time_limit_guide);
        intent.putExtra("scene_type", type);
        intent.putExtra("permissions", permissions);
        // Requires a non-null bizParams map; get is called on it directly.
        intent.putExtra("biz_name", bizParams.get("biz_name"));
        intent.putExtra("module_name", bizParams.get("module_name"));
        intent.putExtra("style", step);
        // Added before startActivity so the listener is pending when the activity broadcasts its
        // result; addListener ignores a null callback. The first call here also creates the
        // manager and registers its receiver.
        PermissionGrantManager.getInstance(context).addListener(callback);
        context.startActivity(intent);
    }


    /**
     * Returns null and tells the listener why when no location permission is granted, when the
     * scene switch is off in a listed package, or when the background flag is set. Otherwise it
     * returns whatever SystemLocation gives for the config's type, interval and level.
     */
    public static LocationInfo requestLocation(LocationConfig config) {
        Context context = config.getContext();
        if (null == context) {
            throw new RuntimeException("context is NULL");
        }
        String type = config.getScene();
        Map<String, String> bizParams = config.getParams();

        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // Validation uses the fine permission only, although coarse alone is enough to pass the
        // grant check below.
        if (!PermissionHelper.checkPermission(type, bizParams, permission)) {
            throw new RuntimeException("sceneType or bizParams invalid:" + type + "|" + bizParams + "|location");
        }
        LocationCallback listener = config.getListener();
        // 权限检查
        boolean hasFineLocation = PermissionChecker2.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarseLocation = PermissionChecker2.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Either grant is enough to continue; for example, coarse alone passes.
        if (!hasFineLocation && !hasCoarseLocation) {
            if (null != listener) {
                listener.onLocationResult(false, "NO Location Permission", null);
            }
            return null;
        } else {
            // The switch is looked up under the fine permission whichever grant exists, and is
            // skipped for unlisted packages.
            if (!PermissionHelper.isPermissionSwitchOn(context, Manifest.permission.ACCESS_FINE_LOCATION, type) && checkQiyiApp(context)) { // 场景权限
                if (null != listener) {
                    listener.onLocationResult(false, "NO Scene Permission", null);
                }
                return null;
            }
        }

        // 前后台检查
        Boolean isPingback0 = PrivacyApi2.getCachedAvailable();
        // A null cached value does not block the request; only an explicit true stops it.
        if (null != isPingback0 && isPingback0) {
            if (null != listener) {
                listener.onLocationResult(false, "App Process In Background", null);
            }
            return null;
        }


        int locType = config.getType();
        long interval = config.getInterval();
        int mode = config.getLevel();
        return SystemLocation.getInstance().getLocationFromCacheOrSystem(context, locType, interval, mode, listener);
    }

    /**
     * An invalid combination returns without calling the callback, so the caller gets no answer in
     * that case.
     */
    public static void startScenePermissionActivity(String type, Map<String, String> bizParams, Context context, String permission, String title, String content, SceneResultCallback callback) {
        if (!PermissionHelper.checkPermission(type, bizParams, permission)) {
            return;
        }

        // 只检查场景权限，默认系统已授予
        if (!PermissionHelper.isPermissionSwitchOn(context, permission, type) && checkQiyiApp(context)) {
            Intent intent = new Intent("org.velreren.android.video.activitys.ScenePermissionActivity");
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", TextUtils.isEmpty(title) ? PermissionHelper.getPermissionTitle(context, permission, type) : title);
            intent.putExtra("content", TextUtils.isEmpty(content) ? PermissionHelper.getSceneContent(context, permission, type) : content);
            intent.putExtra("scene_type", type);
            intent.putExtra("permission", permission);
            intent.putExtra("biz_name", bizParams.get("biz_name"));
            intent.putExtra("module_name", bizParams.get("module_name"));
            // Registered before startActivity so SceneGrantManager's next broadcast reaches it; it
            // fires once and is then dropped.
            SceneGrantManager.getInstance(context).addListener(callback);
            context.startActivity(intent);
        } else {
            if (null != callback) {
                callback.onResult(true, "scene has granted");
            }
        }
    }

    /**
     * Does nothing when either argument is null. Otherwise the callback goes to ContactListenerHub
     * before the contacts activity starts.
     */
    public static void startPrivacyContactsPage(Context context, LocationStatusCallback locationStatusCallback) {
        if (context == null || locationStatusCallback == null) {
            return;
        }

        Intent smsIntent;
        ContactListenerHub.getInstance(context).addListener(locationStatusCallback);

        smsIntent = new Intent("org.velreren.android.video.activitys.PrivacyContactsActivity");
        smsIntent.setPackage(context.getPackageName());
        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(smsIntent);
    }

    /**
     * Throws on a missing context. The scene type is the config's biz name, and null extras send
     * null biz and module names.
     */
    public static void startStorageActivity(StorageConfig config) {
        // simple config parser and check
        Context context = config.getContext();
        if (null == context) {
            throw new RuntimeException("context is NULL");
        }
        String sceneType = config.getBizName();
        Map<String, String> bizParams = config.getExtras();


        Intent intent = new Intent("org.velreren.android.video.activitys.SafStorageActivity");
        intent.setPackage(config.getContext().getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scene_type", sceneType);
        intent.putExtra("biz_name", bizParams != null ? bizParams.get("biz_name") : "");
        intent.putExtra("module_name", bizParams != null ? bizParams.get("module_name") : "");
        intent.putExtra("mime_type", config.getMimeType());
        // The action is sent as is; below, it also decides which callback is registered and
        // whether a source file is needed.
        intent.putExtra("action", config.getAction());

        // 分情况
        if (1 == config.getAction()) {
            // 添加监听
            StoragePermissionHub.getInstance(context).addFullListener(config.getFullCallback());
        } else {
            // Any action other than 1 saves a file, so both the title and the path must be
            // non-empty.
            String fileTitle = config.getSavedFileTitle(); // 首先取 title
            String filePath = config.getSavedFilePath(); // 其次取 path
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileTitle)) {
                throw new RuntimeException("saved file params is invalid:" + fileTitle + "|" + filePath);
            }

            File sourceFile = new File(filePath);
            // A missing or zero-length file throws before any listener is registered or the
            // activity is started.
            if (!sourceFile.exists() || sourceFile.length() <= 0L) {
                throw new RuntimeException("file is invalid: not exist or length <= 0");
            }

            // These extras are set only on this branch, so action 1 sends no file data.
            intent.putExtra("saved_file_title", fileTitle);
            intent.putExtra("saved_file_path", filePath);
            // 添加监听
            StoragePermissionHub.getInstance(context).addSimpleListener(config.getCallback());
        }

        // 启动
        context.startActivity(intent);
    }
    //</editor-fold>


}
