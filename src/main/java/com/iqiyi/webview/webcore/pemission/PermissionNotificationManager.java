/*
 * Looks up a title and a message that explain why an Android runtime permission is requested,
 * through one eagerly created shared instance. A built-in table keyed by Manifest.permission names
 * is checked first, but only when the caller's package name equals one fixed value. Otherwise, or
 * when that table has no entry, the map installed with setPermissionNotificationMap is tried. If
 * neither gives an entry, or the context is null, an empty title and message are used, so the
 * lookup never returns a null notification.
 */
package com.iqiyi.webview.webcore.pemission;

import android.Manifest;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PermissionNotificationManager {

    /**
     * Created when the class loads, so getInstance always returns this same object without any
     * locking.
     */
    private static final PermissionNotificationManager instance = new PermissionNotificationManager();
    /**
     * Stays null until setPermissionNotificationMap is called. The caller's map is stored as
     * given, so later changes to it are seen by lookups.
     */
    private Map<String, PermissionNotification> customNotificationMap = null;

    /**
     * A static map filled once by an instance initializer in an anonymous HashMap subclass. Coarse
     * and fine location share one text, as do external storage read and write, and calendar read
     * and write.
     */
    private static final Map<String, PermissionNotification> notificationMap = new HashMap<String, PermissionNotification>() {
        {
            put(Manifest.permission.READ_PHONE_STATE, new PermissionNotification("设备权限使用说明", "识别设备、运营商网络信息，满足网络安全风险监测等法律法规要求"));
            put(Manifest.permission.RECORD_AUDIO, new PermissionNotification("麦克风权限使用说明", "用于录制音视频发布、语音搜索、一起看、发送语音弹幕等功能"));
            put(Manifest.permission.CAMERA, new PermissionNotification("相机权限使用说明", "用于拍摄内容发布、上传/更换头像、扫描二维码、以图搜剧等功能"));
            put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionNotification("存储权限使用说明", "用于选取内容发布、上传/更换头像、以图搜剧、存储信息等功能"));
            put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionNotification("存储权限使用说明", "用于选取内容发布、上传/更换头像、以图搜剧、存储信息等功能"));
            put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionNotification("地理位置权限说明", "用于推荐同城/周边音视频、天气等信息、内容发布时添加位置、展示同城榜单、参与同城活动等功能"));
            put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionNotification("地理位置权限说明", "用于推荐同城/周边音视频、天气等信息、内容发布时添加位置、展示同城榜单、参与同城活动等功能"));
            put(Manifest.permission.READ_CONTACTS, new PermissionNotification("通讯录权限使用说明", "用于推荐、邀请通讯录好友、向通讯录好友分享资讯等功能"));
            put(Manifest.permission.READ_CALENDAR, new PermissionNotification("日历权限使用说明", "用于影片/直播/活动等预约及提醒功能"));
            put(Manifest.permission.WRITE_CALENDAR, new PermissionNotification("日历权限使用说明", "用于影片/直播/活动等预约及提醒功能"));
        }
    };

    public static PermissionNotificationManager getInstance() {
        return instance;
    }

    private PermissionNotificationManager() {

    }

    private PermissionNotification getPermissionNotification(Context context, String permission) {
        // Without a context there is no package name to check, so the lookup is skipped and an
        // empty notification is returned.
        if (context == null) {
            return new PermissionNotification("", "");
        }
        // For this one package, a built-in entry wins over a custom entry for the same permission.
        if ("com.velreren.video".equals(context.getPackageName())) {
            PermissionNotification permissionNotification = notificationMap.get(permission);
            if (permissionNotification != null) {
                return permissionNotification;
            }
        }
        // Example: for any other package with a custom map holding CAMERA, a CAMERA request
        // returns the custom entry. A RECORD_AUDIO request missing from that map falls through to
        // the empty result.
        if (customNotificationMap != null) {
            PermissionNotification permissionNotification = customNotificationMap.get(permission);
            if (permissionNotification != null) {
                return permissionNotification;
            }
        }
        // A fresh empty notification is returned rather than null, so the public getters can call
        // getTitle and getMessage without checking.
        return new PermissionNotification("", "");
    }

    public String getPermissionNotificationTitle(Context context, String permission) {
        PermissionNotification permissionNotification = getPermissionNotification(context, permission);
        return permissionNotification.getTitle();
    }

    /**
     * Each getter runs the whole lookup again, so asking for both the title and the message does
     * the lookup twice.
     */
    public String getPermissionNotificationMessage(Context context, String permission) {
        PermissionNotification permissionNotification = getPermissionNotification(context, permission);
        return permissionNotification.getMessage();
    }

    /**
     * Passing null removes the custom map, which leaves only the built-in table, and that table
     * applies only to the one package.
     */
    public void setPermissionNotificationMap(Map<String, PermissionNotification> permissionNotificationMap) {
        this.customNotificationMap = permissionNotificationMap;
    }
}
