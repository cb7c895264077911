/*
 * Builds JSON status objects from device, network, GPS, storage and settings state and pushes each
 * one to Cupid.setSdkStatus. Each setter sends only its own keys. setCupidSdkStatus sends the
 * fullest set, while the others send one or a few fields such as orientation, certificate path,
 * cache paths or the partner data switch. GPS text is parsed the same way in two places, and
 * serviceFilter is cached in a static field once it is non-empty. getSdAvailableBlock supplies the
 * free space that setAdPath reports.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.norvabex.cupid.Cupid;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.util.FingerPrintUtils;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * Cupid 广告sdk，与Cupid相关的所有操作抽象出来。
 */
public class CupidAdTool {
    private static final String TAG = "CupidAdTool";

    /**
     * Cached service filter. It stays empty until PlayerCommonUtils returns a non-empty value, so
     * an empty result is fetched again on the next setCupidSdkStatus call.
     */
    private static String serviceFilter = "";

    /**
     * 设置cupid状态：网络状态和GPS信息
     */
    public static void setNetWorkAndGPSStatus(Context context) {
        String networkType = NetWorkTypeUtils.getNetWorkType(context);
        String[] loc = new String[2];
        loc[0] = "";
        loc[1] = "";

        String locStr = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext).getGPSLocationStr(TAG);
        if (!TextUtils.isEmpty(locStr)) {
            String[] tmpLoc = locStr.split(",");
            // The location is used only when the text splits into exactly two parts, index 0 as
            // longitude and index 1 as latitude. "121.47,31.23" gives those two values, while
            // "1,2,3" or a missing location leaves both as empty strings.
            if (tmpLoc.length == 2) {
                loc = tmpLoc;
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            int netValue = StringUtils.toInt(networkType, 0);
            // Network type text is parsed to an int with 0 as the default, and negative values are
            // clamped to 0.
            jsonObject.put("network", netValue < 0 ? 0 : netValue);
            jsonObject.put("gps_longitude", loc[0]);
            jsonObject.put("gps_latitude", loc[1]);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }

        String sdkStatus = jsonObject.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    /**
     * 设置cupid状态：屏幕方向
     */
    public static void setScreenOrientation(int orientation) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only orientation 2 maps to horizontal; every other value is sent as vertical.
            jsonObject.put("screen_status", orientation == 2 ? "horizontal" : "vertical");
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }

        String sdkStatus = jsonObject.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    /**
     * 监测URL证书路径
     */
    public static void setCaPath(String caPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ca_path", caPath);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }

        String sdkStatus = jsonObject.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    /**
     * 设置广告路径和空余存储空间
     */
    public static void setAdPath(String pumaCachePath, String cupidCachePath, String cubeCacheDir) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Bytes are divided by 1024 twice to get whole megabytes, so 5368709120 bytes gives
            // 5120. This runs first in the try, so an exception from it, such as the one new File
            // throws for a null path, leaves the object empty and {} is sent.
            long freeDiskSpace = getSdAvailableBlock(cupidCachePath) / 1024 / 1024;
            jsonObject.put("cube_cache_path", cubeCacheDir);
            jsonObject.put("puma_cache_path", pumaCachePath);
            jsonObject.put("cupid_cache_path", cupidCachePath);
            jsonObject.put("free_disk_space", freeDiskSpace);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }

        String sdkStatus = jsonObject.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);
    }

    /**
     * 通过设置sdk status中的use_partner_data字段来切换广告数据的使用状态
     *
     * @param status use_partner_data字段的值
     */
    public static void setAdSwitch(String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("use_partner_data", status);
            String sdkStatus = jsonObject.toString();
            DebugLog.d(TAG, "setAdSwitch:", sdkStatus);
            // Unlike the other setters, this one sends the status inside the try, so a JSON
            // failure skips the call entirely.
            Cupid.setSdkStatus(sdkStatus);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }
    }

    /**
     * 设置cupid状态
     */
    public static void setCupidSdkStatus(int orientation) {
        TraceUtils.beginSection("CupidDataTools.setSdkStatus");

        Context ctx = PlayerGlobalStatus.playerGlobalContext;
        String netWorkType = NetWorkTypeUtils.getNetWorkType(ctx);
        String localMod = PlayerCommonUtils.getLocalMod();
        if (TextUtils.isEmpty(serviceFilter)) {
            serviceFilter = PlayerCommonUtils.getServiceFilter();
        }
        String[] loc = new String[2];
        loc[0] = "";
        loc[1] = "";

        String locStr = GpsLocByBaiduSDK.getInstance(QyContext.sAppContext).getGPSLocationStr(TAG);
        if (!TextUtils.isEmpty(locStr)) {
            String[] tmpLoc = locStr.split(",");
            if (tmpLoc.length == 2) {
                loc = tmpLoc;
            }
        }

        String dfp = FingerPrintUtils.getDfp();
        JSONObject jsonObject = new JSONObject();
        // Partner data switch from shared preferences, defaulting to "0" when it was never saved.
        String adStatus = SharedPreferencesFactory.get(QyContext.sAppContext, "ad_switch_in_privacy_setting", "0");
        try {
            int netValue = StringUtils.toInt(netWorkType, 0);
            jsonObject.put("network", netValue < 0 ? 0 : netValue);
            jsonObject.put("service_filter", serviceFilter);
            jsonObject.put("locale", localMod);
            jsonObject.put("platform_code", Utility.getPlatformCode(ctx));
            jsonObject.put("screen_status", orientation == 2 ? "horizontal" : "vertical");
            jsonObject.put("gps_longitude", loc[0]);
            jsonObject.put("gps_latitude", loc[1]);
            // Both Cupid log flags follow DebugLog: "1" when it reports debug, "0" otherwise.
            jsonObject.put("open_cupid_log_out", DebugLog.isDebug() ? "1" : "0");
            jsonObject.put("open_cupid_log_to_console", DebugLog.isDebug() ? "1" : "0");
            jsonObject.put("use_partner_data", adStatus);
            // dfp is added only when the fingerprint is non-empty, and new_user_type only when
            // adCtrl equals 1.
            if (!TextUtils.isEmpty(dfp)) {
                jsonObject.put("dfp", dfp);
            }
            if (PlayerGlobalStatus.adCtrl == 1) {
                jsonObject.put("new_user_type", "1");
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }

        String sdkStatus = jsonObject.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);

        TraceUtils.endSection();

    }

    public static void setCupidSdkStatusAdCtrl() {
        TraceUtils.beginSection("CupidDataTools.setCupidSdkStatusAdCtrl");

        // When adCtrl is not 1 nothing is put, and the empty object {} is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            if (PlayerGlobalStatus.adCtrl == 1) {
                jsonObject.put("new_user_type", "1");
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(TAG, e);
        }

        String sdkStatus = jsonObject.toString();
        DebugLog.d(TAG, "setSdkStatus() ### ", sdkStatus);
        Cupid.setSdkStatus(sdkStatus);

        TraceUtils.endSection();

    }

    /**
     * 以bytes为单位，返回指定路径的sdk剩余容量。 如果找不到那么一直向上查询，直到找到存在的父亲目录。 很多时候，用来查询(/sdcard)外部存储的空余容量。
     */
    public static long getSdAvailableBlock(final String path) {

        File file = new File(path);
        // Walks up from the given path until it reaches an existing directory. If /sdcard/a/b is
        // missing and only /sdcard exists, the stat is taken on /sdcard.
        while (file != null && (!file.exists() || !file.isDirectory())) {
            file = file.getParentFile();
        }
        String sdPath = null;
        if (file != null && file.exists()) {// 只有文件存在的时候，才能够返回
            sdPath = file.getAbsolutePath();
        } else {
            DebugLog.log(TAG, "path:", path, " not exist");
            // With no existing ancestor no space can be measured, so 0 is returned.
            return 0;
        }
        StatFs localStatFs = new StatFs(sdPath);
        long blockSize = localStatFs.getBlockSize();
        long availableBlocks = localStatFs.getAvailableBlocks();
        // Available bytes are the block size times the available block count, both held as long.
        return (blockSize * availableBlocks);
    }
}
