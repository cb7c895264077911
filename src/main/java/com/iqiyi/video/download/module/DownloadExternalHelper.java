/*
 * Gives the download module settings, switches and user state that live outside it. Most getters
 * ask CallbackActionUtils for a live value first and fall back to SharedPrefs or
 * AutoDownloadConfig when it returns null. Some of them also write the live value back, so the
 * fallback follows the last live answer. The class also builds video download directory paths,
 * reads feature switches stored as ints in default shared preferences, and copies changed play
 * records from the player into a VideoDownloadController.
 */
package com.iqiyi.video.download.module;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.autodown.AutoDownloadConfig;
import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.ipc.CallbackActionUtils;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.utils.SharedPrefs;

import app.log6.LogRouter;

import logging.Logger2;

/**
 * 模块交互
 */

public class DownloadExternalHelper {

    /**
     * Key under which getFingerPrintInDownloader mirrors the last live fingerprint.
     */
    public static final String SP_KEY_DOWNLOAD_FINGER_PRINT = "SP_KEY_DOWNLOAD_FINGER_PRINT";
    private static final String TAG = "DownloadExternalHelper";
    private static final String SP_KEY_ALLOW_DOWNLOAD_IN_MOBILE = "SP_KEY_ALLOW_DOWNLOAD_IN_MOBILE";
    private static final String SP_KEY_SETTING_BACK_ALLOW = "SP_KEY_SETTING_BACK_ALLOW";

    /**
     * Returns -1 when "SP_CUBE_EXIT" has never been stored.
     */
    public static int getCubeExit(Context context) {
        return SharedPrefs.getDefaultInt(context, "SP_CUBE_EXIT", -1);
    }

    /**
     * A non-null live setting wins and is written to SP_KEY_SETTING_BACK_ALLOW only when it
     * differs from the stored copy; with no live value the stored copy is returned, or false if
     * none was stored.
     */
    public static boolean allowBackgroundDownloadInMobile() {
        Boolean value = CallbackActionUtils.allowDownloadFromSetting("KEY_SETTING_BACK_ALLOW");
        boolean spValue = SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), SP_KEY_SETTING_BACK_ALLOW, false);
        if (value != null) {
            boolean needAllow = value;
            if (needAllow != spValue) {
                SharedPrefs.putDefaultBoolean(QyContext.getAppContext(), SP_KEY_SETTING_BACK_ALLOW, needAllow);
            }
            return needAllow;
        } else {
            return spValue;
        }
    }

    /**
     * Same live-then-stored pattern with its own key; a change to the stored copy and every
     * fallback to it are reported through LogRouter.error under "ADD_DOWNLOAD".
     */
    public static boolean allowDownloadInMobile() {
        Boolean value = CallbackActionUtils.allowDownloadInMobile();
        boolean spValue = SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), SP_KEY_ALLOW_DOWNLOAD_IN_MOBILE, false);
        if (value != null) {
            boolean needAllow = value;
            Logger2.log(TAG, "allowDownloadInMobile status from memory:", value);
            if (needAllow != spValue) {
                LogRouter.error("ADD_DOWNLOAD", TAG, "allowDownloadInMobile status set sp:", value);
                SharedPrefs.putDefaultBoolean(QyContext.getAppContext(), SP_KEY_ALLOW_DOWNLOAD_IN_MOBILE, needAllow);
            }
            return needAllow;
        } else {
            LogRouter.error("ADD_DOWNLOAD", TAG, "allowDownloadInMobile status from sp:", spValue);
            return spValue;
        }
    }

    /**
     * Stored as an int that defaults to 1, so the watermark is on unless some value other than 1
     * was saved.
     */
    public static boolean getDownloadWaterMarkSwitch(Context context) {
        return SharedPrefs.getDefaultInt(context, "download_water_mark_switch", 1) == 1;
    }

    /**
     * Defaults to 0, so this switch is off until exactly 1 is stored.
     */
    public static boolean getKillProcessSwitch(Context context) {
        return SharedPrefs.getDefaultInt(context, "download_kill_process_switch", 0) == 1;
    }

    /**
     * Defaults to 1, so this switch is on unless another value is stored.
     */
    public static boolean getServiceDestroySwitch(Context context) {
        return SharedPrefs.getDefaultInt(context, "download_service_destroy_switch", 1) == 1;
    }

    /**
     * The context is not used; the region comes from LocaleInfo alone.
     */
    public static String getLocale(Context context) {
        return LocaleInfo.getRegion();
    }

    public static boolean isTaiWanMode() {
        return LocaleInfo.isTaiwanMode();
    }

    /**
     * A non-empty live path is returned and, if AutoDownloadConfig has no SD path yet, also saved
     * as that path, so later fallback paths start from the same root; an empty or null live path
     * falls back to getCurrentDownloadPath.
     */
    public static String getVideoDownloadPath(String param) {
        String path = CallbackActionUtils.getVideoDownloadPath(param);
        Logger2.log(TAG, "getVideoDownloadPath:", String.valueOf(path));
        if (!TextUtils.isEmpty(path)) {
            if (TextUtils.isEmpty(AutoDownloadConfig.getInstance().getCurentSDPath())) {
                AutoDownloadConfig.getInstance().setCurrentSDPath(path);
            }
            return path;
        } else {
            return getCurrentDownloadPath(param);
        }
    }

    /**
     * Builds the path from the stored SD path, or from the app files dir when none is stored; for
     * example SD path "/sd/" and param "abc" give "/sd/Android/data/" + package name +
     * "/files/app/download/video/abc/", while an empty param drops the "abc/" part.
     */
    private static String getCurrentDownloadPath(String path) {
        String result;
        String curentSDPath = AutoDownloadConfig.getInstance().getCurentSDPath();
        if (TextUtils.isEmpty(curentSDPath)) {
            File qyDir = StorageUtil.getAppFilesDir(QyContext.getAppContext(), null);
            if (!TextUtils.isEmpty(path)) {
                // With no stored SD path the directory sits under the app's own files dir instead
                // of an Android/data path.
                result = qyDir.getAbsolutePath() + "/app/download/video/" + path + "/";
            } else {
                result = qyDir.getAbsolutePath() + "/app/download/video/";
            }
        } else {
            if (!TextUtils.isEmpty(path)) {
                // The SD path is joined directly to "Android/data/", so it must already end with a
                // separator.
                result = curentSDPath + "Android/data/" + QyContext.getAppContext().getPackageName() + "/files/app/download/video/" + path + "/";
            } else {
                result = curentSDPath + "Android/data/" + QyContext.getAppContext().getPackageName() + "/files/app/download/video/";
            }
        }
        Logger2.log(TAG, "getCurrentDownloadPath:", result);
        return result;
    }

    /**
     * Returns an empty string, not null, when no bean comes back.
     */
    public static String getPpsNetIp() {
        DownloadExBean ret = CallbackActionUtils.getPPSNetIP();
        if (ret != null) {
            Logger2.log(TAG, "getPpsNetIp:", ret.sValue1);
            return ret.sValue1;
        } else {
            return "";
        }
    }

    /**
     * Only null triggers the fallback to DownloadHelper; an empty string from the main process is
     * returned as it is.
     */
    public static String getNewUserType() {
        String newUserTypeFromSP = CallbackActionUtils.getNewUserTypeFromSP();
        if (newUserTypeFromSP != null) {
            Logger2.logText(TAG, "getNewUserType>>get data from main process");
            return newUserTypeFromSP;
        } else {
            Logger2.logText(TAG, "getNewUserType>>get data from download process");
            return DownloadHelper.getNewUserTypeFromSP();
        }
    }

    /**
     * A live iValue of exactly 1 means fun VIP; with no live answer the flag stored in
     * AutoDownloadConfig is used.
     */
    public static boolean isFunVip() {
        DownloadExBean ret = CallbackActionUtils.isFunVip();
        if (ret != null) {
            boolean isFunVip = ret.iValue == 1;
            Logger2.log(TAG, "isFunVip status from memory:", isFunVip);
            return isFunVip;
        } else {
            boolean isFunVip = AutoDownloadConfig.getInstance().isFunVip();
            Logger2.log(TAG, "isFunVip status from sp:", isFunVip);
            return isFunVip;
        }
    }

    /**
     * Same pattern as isFunVip: live iValue 1 means true, otherwise the value kept in
     * AutoDownloadConfig.
     */
    public static boolean isTennisUser() {
        DownloadExBean ret = CallbackActionUtils.isTennisUser();
        if (ret != null) {
            boolean isTennisUser = ret.iValue == 1;
            Logger2.log(TAG, "isTennisUser status from memory:", isTennisUser);
            return isTennisUser;
        } else {
            boolean isTennisUser = AutoDownloadConfig.getInstance().getTennisUser();
            Logger2.log(TAG, "isTennisUser status from sp:", isTennisUser);
            return isTennisUser;
        }
    }

    /**
     * The live value here is computed locally from passport flags by isVipUser(true), not fetched
     * through CallbackActionUtils.
     */
    public static boolean isVip() {
        DownloadExBean ret = isVipUser(true);
        if (ret != null) {
            boolean isVip = ret.iValue == 1;
            Logger2.log(TAG, "isVip status from memory:", isVip);
            return isVip;
        } else {
            boolean isVip = AutoDownloadConfig.getInstance().getSliverVipOrVip();
            Logger2.log(TAG, "isVip status from sp:", isVip);
            return isVip;
        }
    }

    /**
     * Always returns a new bean; with containSilverVip the iValue is 1 for huangjin, baiyin,
     * baijin, platinum, type "56" or student VIP, and without it only for huangjin or baijin.
     */
    public static DownloadExBean isVipUser(boolean containSilverVip) {
        DownloadExBean ret = new DownloadExBean();
        if (containSilverVip) {
            Logger2.logText(TAG, "containSilverVip");
            ret.iValue = (DownloadModulePassport.isHuangjinVip() || DownloadModulePassport.isBaiyinVip() || DownloadModulePassport.isBaijinVip()
                    || DownloadModulePassport.isPlatinumVip() || DownloadModulePassport.isVipVaildByType("56") || DownloadModulePassport.isStudentVip()) ? 1 : 0;
            return ret;
        } else {
            Logger2.logText(TAG, "not containSilverVip");
            ret.iValue = (DownloadModulePassport.isHuangjinVip() || DownloadModulePassport.isBaijinVip()) ? 1 : 0;
            return ret;
        }
    }

    /**
     * A live fingerprint is returned and stored under SP_KEY_DOWNLOAD_FINGER_PRINT; with no live
     * bean the stored string is returned, or an empty string if none was stored.
     */
    public static String getFingerPrintInDownloader() {
        DownloadExBean ret = CallbackActionUtils.getFingerPrint();
        String time = SharedPrefs.getDefaultString(QyContext.getAppContext(), SP_KEY_DOWNLOAD_FINGER_PRINT, "");
        if (ret != null) {
            String value = ret.sValue1;
            Logger2.log(TAG, "get finger print from memory:", value);
            if (value != time) {
                Logger2.log(TAG, "get finger print set sp:", value);
                SharedPrefs.putDefaultString(QyContext.getAppContext(), SP_KEY_DOWNLOAD_FINGER_PRINT, value);
            }
            return value;

        } else {
            Logger2.log(TAG, "get finger print from sp:", time);
            return time;
        }
    }

    public static boolean isSportsVip() {
        DownloadExBean ret = CallbackActionUtils.isSportVip();
        if (ret != null) {
            boolean isSportsVip = ret.iValue == 1;
            Logger2.log(TAG, "isSportsVip status from memory:", isSportsVip);
            return isSportsVip;
        } else {
            boolean isSportsVip = AutoDownloadConfig.getInstance().isSportsVip();
            Logger2.log(TAG, "isSportsVip status from sp:", isSportsVip);
            return isSportsVip;
        }
    }

    /**
     * With no live answer, the user counts as logged in when AutoDownloadConfig holds a non-empty
     * user id.
     */
    public static boolean isLogin() {
        DownloadExBean ret = CallbackActionUtils.isLogin();
        if (ret != null) {
            return ret.iValue == 1;
        } else {
            return !TextUtils.isEmpty(AutoDownloadConfig.getInstance().getUserId());
        }
    }

    /**
     * Index 0 holds the cookie and index 1 the user id, both from one source: the live bean, or
     * AutoDownloadConfig when the bean is null.
     */
    public static String[] getLoginResponse() {
        String[] cookieAndId = new String[2];
        DownloadExBean ret = CallbackActionUtils.getLoginResponse();
        if (ret != null) {
            Logger2.logText(TAG, "getLoginResponse>>get cookie from memory");
            cookieAndId[0] = ret.sValue1;
            cookieAndId[1] = ret.sValue2;
        } else {
            Logger2.logText(TAG, "getLoginResponse>>get cookie from sp");
            cookieAndId[0] = AutoDownloadConfig.getInstance().getUserCookie();
            cookieAndId[1] = AutoDownloadConfig.getInstance().getUserId();
        }
        return cookieAndId;
    }

    /**
     * With no live answer the result is false; there is no stored fallback.
     */
    public static boolean isContinueDownloadOnNoTraffic() {
        boolean isEnable = false;
        DownloadExBean ret = CallbackActionUtils.isContinueDownloadOnNoTraffic();
        if (ret != null) {
            isEnable = ret.iValue == 1;
            Logger2.logText(TAG, "isContinueDownloadOnNoTraffic>>get data from main process:" + ret.iValue);
        } else {
            Logger2.logText(TAG, "isContinueDownloadOnNoTraffic>>get data from default");
        }
        return isEnable;
    }

    /**
     * With no live bean the play core stored in AutoDownloadConfig is returned.
     */
    public static String getPlayCore() {
        DownloadExBean ret = CallbackActionUtils.getPlayerCore();
        String value = AutoDownloadConfig.getInstance().getPlayCore();
        if (ret != null) {
            String curValie = ret.sValue1;
            Logger2.log(TAG, "playCore from memory:", curValie);
            // Prefs update only when the memory value is non-null and differs from the stored
            // one, so a stored null is replaced here.
            if (curValie != null && !curValie.equals(value)) {
                Logger2.log(TAG, "playCore set sp:", curValie);
                AutoDownloadConfig.getInstance().setPlayCore(curValie);
            }
            return curValie;
        } else {
            Logger2.log(TAG, "playCore from sp:", value);
            return value;
        }
    }

    /**
     * An empty live id, or no live bean at all, falls back to QyContext.getQiyiId.
     */
    public static String getQiyiId() {
        DownloadExBean ret = CallbackActionUtils.getQiyiId();
        if (ret != null) {
            Logger2.log(TAG, "getQiyiId:", ret.sValue1);
            String idValue = ret.sValue1;
            if (TextUtils.isEmpty(idValue))
                idValue = QyContext.getQiyiId(QyContext.getAppContext());
            return idValue;
        } else {
            return QyContext.getQiyiId(QyContext.getAppContext());
        }
    }

    /**
     * With no bean an empty list is returned; otherwise the bean's mVideoList is handed back as it
     * is.
     */
    public static List<DownloadObject> getRC() {
        DownloadExBean bean = CallbackActionUtils.getPlayerRc();
        if (bean != null) {
            return bean.mVideoList;
        }
        return new ArrayList<>();
    }

    /**
     * Compares every player record with every local download by album and TV id; each match whose
     * playRc differs is stored under "albumId_tvId". For example a player record for album "a", tv
     * "t" with playRc 30 and a local copy with 10 gives {"a_t": 30}.
     */
    public static void synPlayRc(VideoDownloadController downloadLoadMgr) {
        if (downloadLoadMgr == null) {
            return;
        }
        Map subDirRcMap = new HashMap<>();
        List<DownloadObject> pRcList = DownloadExternalHelper.getRC();
        List<DownloadObject> alllocalRcList = downloadLoadMgr.getAllDownloadList();
        if (pRcList != null && alllocalRcList != null) {
            for (DownloadObject pobj : pRcList) {
                for (DownloadObject lobj : alllocalRcList) {
                    if (pobj.getAlbumId().equals(lobj.getAlbumId()) && pobj.getTVId().equals(lobj.getTVId())) {
                        if (pobj.playRc != lobj.playRc) {
                            String path = pobj.albumId + "_" + pobj.tvId;
                            subDirRcMap.put(path, pobj.playRc);
                        }
                    }
                }
            }
        }
        // The controller is updated only when at least one record changed.
        if (subDirRcMap.size() != 0) {
            downloadLoadMgr.updateDownloadPlayRc(subDirRcMap);
        }
    }

}
