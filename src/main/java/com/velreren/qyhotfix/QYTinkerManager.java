/*
 * Static entry point for hot patching and dynamic SDK loading that forwards each call to
 * PatchManager or PushSdkManager. install stores the ApplicationLike, installs Tinker with the
 * given config and then installs the push SDK manager, in that order. Patch checks, installs,
 * version lookups, deletes and the external reporter go to PatchManager. SDK loading, installs and
 * deletes go to PushSdkManager, while updateSdk runs an SdkUpdateTask on a fresh thread.
 */
package com.velreren.qyhotfix;

import android.app.Application;
import android.content.Context;

import com.velreren.qyhotfix.general.Patch;
import com.velreren.qyhotfix.manager.PatchManager;
import com.velreren.qyhotfix.manager.PushSdkManager;
import com.velreren.qyhotfix.reporter.IExternalReporter;
import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;

import org.json.JSONObject;

public class QYTinkerManager {
    private static final String TAG = "Tinker.QYTinkerManager";
    private static ApplicationLike applicationLike;

    public static void install(ApplicationLike applicationLike, QYHotfix config) {
        QYTinkerManager.applicationLike = applicationLike;
        PatchManager.installTinker(applicationLike, config);
        PushSdkManager.install(applicationLike);
    }


    /**
     * Same check with no result callback.
     */
    public static void updatePatch(boolean isManualCheck, String qotaURL) {
        PatchManager.updatePatch(isManualCheck, qotaURL);
    }

    /**
     * 检查补丁更新，结果回调给PatchUpdateCallback
     *
     * @param isManualCheck 是否手动触发
     * @param qotaURL       请求的URL
     * @param callback      外部客户处理回调
     */
    public static void updatePatch(boolean isManualCheck, String qotaURL, PatchCallback callback) {
        PatchManager.updatePatch(isManualCheck, qotaURL, callback);
    }

    public static void updatePatch(boolean isManualCheck, String qotaURL, String deviceType, PatchCallback callback) {
        PatchManager.updatePatch(isManualCheck, qotaURL, deviceType, callback);
    }

    /**
     * This overload passes an MD5 along with the path; the one below takes a context and a path
     * with no checksum.
     */
    public static void installPatch(String path, String md5) {
        PatchManager.installPatch(path, md5);
    }

    public static void installPatch(Context context, String patchPath) {
        PatchManager.installPatch(context, patchPath);
    }

    /**
     * Returns null when the JSON string cannot be turned into a JSONObject; otherwise returns the
     * result of parsePatch.
     */
    public static Patch createPatchEntity(String json) {
        Patch entity = null;
        JSONObject jsonObject = PatchManager.createPatchJSONObject(json);
        if (jsonObject != null) {
            entity = PatchManager.parsePatch(jsonObject);
        }
        return entity;
    }
    /**
     * 获取当前已加载的补丁版本
     *
     * @return 补丁版本
     */
    public static String getLoadedPatchVersion() {
        return PatchManager.getLastPatchVersion();
    }

    public static String getLoadedPatchVersion(Context context) {
        return PatchManager.getLastPatchVersion(context);

    }

    public static void deletePatch() {
        PatchManager.deletePatch();
    }

    public static void deletePatch(Application application) {
        PatchManager.deletePatch(application);
    }

    /**
     * 在后台线程中更新动态sdk
     *
     * @param path     sdk文件路径
     * @param md5      sdk文件md5校验
     * @param callback 外部客户处理回调
     */
    public static void updateSdk(String path, String md5, int versionCode, UpdateCallback callback) {
        // Each call starts its own thread and returns at once; the outcome is left to the task and
        // the callback it is given, and overlapping calls run side by side.
        new Thread(new SdkUpdateTask(path, md5, versionCode, callback)).start();
    }


    /**
     * 删除动态sdk
     */
    public static void deleteDynamicSdk() {
        PushSdkManager.deleteDynamicSdk();
    }

    public static void deleteDynamicSdk(Application application) {
        PushSdkManager.deleteDynamicSdk(application);
    }

    /**
     * 是否已加载动态sdk
     *
     * @return 是否已加载
     */
    public static boolean isSdkLoaded() {
        return PushSdkManager.isSdkLoaded();
    }

    public static void setLoadSdk(String sdkDir, String sdkName) {
        PushSdkManager.setLoadSdk(sdkDir, sdkName);
    }

    public static void setLoadSdk() {
        // Same as passing empty strings for both the directory and the name.
        setLoadSdk("", "");
    }

    /**
     * 关闭动态sdk加载
     */
    public static void disableLoadSdk() {
        PushSdkManager.disableLoadSdk();
    }

    public static boolean installSdk(File apk) {
        return PushSdkManager.installSdk(apk);
    }

    /**
     * 设置外部上报
     *
     * @param reporter 外部上报
     */
    public static void setExternalReporter(IExternalReporter reporter) {
        PatchManager.setExternalReporter(reporter);
    }

    /**
     * Hears the end of a patch check started with a callback: whether a new patch was downloaded
     * and handed over to be merged.
     */
    public interface PatchCallback {
        void onResult(boolean merged);
    }

    /**
     * Hears the end of a dynamic SDK update.
     */
    public interface UpdateCallback {
        void onSucess();

        void onFail();
    }
}
