package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

import java.util.Map;

/**
 * What the player SDK needs from the app it runs in: device and platform parameters for its
 * requests, feature switches, library paths, and notifications back to the app. The app sets its
 * implementation with {@link PlayerCommonParameterHelper#setCommonParameterWrapper}.
 */
public interface ICommonParameter {

    int getSupportMultiView(Context context);

    int getSupportMultiViewLive(Context context);

    int getSupportBulletTime(Context context);

    int getSupportMultiScreen(Context context);

    void sendPlayerSoVerifyFailedPingback(String ftype, boolean isSdcard);

    boolean isMiniMode();

    String getPlayerID();

    String getADPlayerID();

    boolean getSubTitleBackground();

    float getSubTitleRate();

    String getAppT();

    String getAbtest();

    String getBossPlatformCode();

    String getClientType();

    String getLocalMod();

    String getLang4InteractShowReq();

    String getPlatformId();

    String getTkCloudAppId();

    String getTkCloudSigKey();

    boolean isVolumeIncreaseOpen();

    String getLibPathFromLibManager(Context context, String libType, String requestVersion);

    String getLiveNet6PathFromPluginCenter();

    String getFfmpegPathFromPluginCenter();

    boolean isUserCloseNetLayer();

    void saveNetLayerShowSettings(boolean b, long l);

    String getDfp();

    String getGrpId();

    void deliverDownloadQosForErrorCode(String errorCode);

    void initPingbackManager();

    Map<String, String> getCommonGlobalParamsInternal();

    void noticeDownloadModule();

    Context getOriginalContext(Context context);

    void notifyCupidHasInit();

    void onVerifyLibItemFailed();

    String getZoomImageEnginePath();

    void setZoomImageEnginePath(String s);

    void notifyCodecInfoRequestSuccess();
}
