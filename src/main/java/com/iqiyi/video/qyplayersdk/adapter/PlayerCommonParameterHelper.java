package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

import java.util.Map;

import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;

/**
 * Static access to the app's {@link ICommonParameter} for the player SDK. Until the app has set
 * its implementation, queries answer "not available" (null, 0, false), notifications go nowhere,
 * and {@link #getOriginalContext} returns the context it was given.
 */
public final class PlayerCommonParameterHelper {

    private static volatile ICommonParameter sWrapper;

    private PlayerCommonParameterHelper() {
    }

    public static void setCommonParameterWrapper(ICommonParameter wrapper) {
        sWrapper = wrapper;
    }

    /** The area the app runs in (mainland, Taiwan ...), from the app's mode settings. */
    public static AreaMode.Mode getAreaMode() {
        return ModeContext.getAreaMode();
    }

    public static int getSupportMultiView(Context context) {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getSupportMultiView(context) : 0;
    }

    public static int getSupportMultiViewLive(Context context) {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getSupportMultiViewLive(context) : 0;
    }

    public static int getSupportBulletTime(Context context) {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getSupportBulletTime(context) : 0;
    }

    public static int getSupportMultiScreen(Context context) {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getSupportMultiScreen(context) : 0;
    }

    public static void sendPlayerSoVerifyFailedPingback(String ftype, boolean isSdcard) {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.sendPlayerSoVerifyFailedPingback(ftype, isSdcard);
        }
    }

    public static boolean isMiniMode() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.isMiniMode() : false;
    }

    public static String getPlayerID() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getPlayerID() : null;
    }

    public static boolean getSubTitleBackground() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getSubTitleBackground() : false;
    }

    public static float getSubTitleRate() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getSubTitleRate() : 0f;
    }

    public static String getAppT() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getAppT() : null;
    }

    public static String getAbtest() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getAbtest() : null;
    }

    public static String getBossPlatformCode() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getBossPlatformCode() : null;
    }

    public static String getClientType() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getClientType() : null;
    }

    public static String getLocalMod() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getLocalMod() : null;
    }

    public static String getLang4InteractShowReq() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getLang4InteractShowReq() : null;
    }

    public static String getPlatformId() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getPlatformId() : null;
    }

    public static String getTkCloudAppId() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getTkCloudAppId() : null;
    }

    public static String getTkCloudSigKey() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getTkCloudSigKey() : null;
    }

    public static boolean isVolumeIncreaseOpen() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.isVolumeIncreaseOpen() : false;
    }

    public static String getLibPathFromLibManager(Context context, String libType, String requestVersion) {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getLibPathFromLibManager(context, libType, requestVersion) : null;
    }

    public static String getFfmpegPathFromPluginCenter() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getFfmpegPathFromPluginCenter() : null;
    }

    public static void saveNetLayerShowSettings(boolean b, long l) {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.saveNetLayerShowSettings(b, l);
        }
    }

    public static String getDfp() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getDfp() : null;
    }

    public static String getGrpId() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getGrpId() : null;
    }

    public static void deliverDownloadQosForErrorCode(String errorCode) {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.deliverDownloadQosForErrorCode(errorCode);
        }
    }

    public static void initPingbackManager() {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.initPingbackManager();
        }
    }

    public static Map<String, String> getCommonGlobalParamsInternal() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getCommonGlobalParamsInternal() : null;
    }

    public static void noticeDownloadModule() {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.noticeDownloadModule();
        }
    }

    public static Context getOriginalContext(Context context) {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getOriginalContext(context) : context;
    }

    public static void notifyCupidHasInit() {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.notifyCupidHasInit();
        }
    }

    public static String getZoomImageEnginePath() {
        ICommonParameter wrapper = sWrapper;
        return wrapper != null ? wrapper.getZoomImageEnginePath() : null;
    }

    public static void setZoomImageEnginePath(String s) {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.setZoomImageEnginePath(s);
        }
    }

    public static void notifyCodecInfoRequestSuccess() {
        ICommonParameter wrapper = sWrapper;
        if (wrapper != null) {
            wrapper.notifyCodecInfoRequestSuccess();
        }
    }
}
