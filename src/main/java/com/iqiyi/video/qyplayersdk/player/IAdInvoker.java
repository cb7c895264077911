package com.iqiyi.video.qyplayersdk.player;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAd;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.interceptor.IStartPauseInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

import java.util.Map;

/**
 * What the ad views may ask of the player: its state, position and video info, playback control
 * while an ad shows (pause, seek, mute, volume, size), and the way back to the ads controller
 * for UI events. Implemented by {@link AdInvokerImpl}.
 */
public interface IAdInvoker {

    boolean canCapture();

    void capturePicture(ICapturePictureListener listener, int downSampleSize);

    void changeVideoSize(int width, int height, int orientation, int duration);

    Activity getActivity();

    QYPlayerADConfig getAdConfig();

    int getAdDuration();

    int getAdUIStrategy();

    int getCtype();

    int getCurrentAudioMode();

    int getCurrentBossStatus();

    long getCurrentPosition();

    BaseState getCurrentState();

    long getDuration();

    SparseArray<View> getOverlayHotAreas();

    PlayerInfo getPlayerInfo();

    IQYRenderView getRenderView();

    int getScaleType();

    IScheduledAsyncTask getScheduledAsyncTask();

    int getSnapDownSampleSize(boolean forPause);

    int getSurfaceHeight();

    VideoWaterMarkInfo getVideoWaterMarkInfo();

    String invokeQYPlayerAdCommand(int command, String params);

    boolean isCanShowWholeCornerAd();

    boolean isEnableImmersive(View view);

    boolean isMuteEffectConfig();

    boolean isNeedMute();

    boolean isNeedRequestPauseAds();

    boolean isNeedSustainMute();

    boolean isOperatingInZoomMode();

    boolean isVRSource();

    boolean onAdClicked(PlayerCupidAdParams params);

    void onAdMayBeBlocked(int reason);

    void onAdReqBack(int adType, String response);

    void onAdStateChange(CupidAdState state);

    boolean onAdUIEvent(int eventType);

    void onBusinessAdCallBack(int callbackType, CupidAD ad);

    void onPlayerCupidAdStateChange(CupidAdState state);

    void playOrPause(boolean play);

    void release();

    void releaseStartPauseInterceptor();

    String retrieveVV2VeString();

    void seekTo(long position);

    boolean setAdMute(boolean mute, boolean fromUser);

    void setAdsController(IQYAd adsController);

    void setEnableSeek(boolean enable);

    void setHideWaterMarkFlag(boolean hide);

    void setMuteBtnclicked(boolean clicked);

    void setStartPauseInterceptor(IStartPauseInterceptor interceptor);

    void setVolume(int left, int right);

    void updateCupidAd(QYAdDataSource dataSource);

    boolean adUIEventWithMapParams(int eventType, Map<String, Object> params);

    /** A UI event from an ad view; the event type goes to the player, which passes it on to the ads. */
    default boolean adUIEvent(int eventType, PlayerCupidAdParams params) {
        return onAdUIEvent(eventType);
    }

    /** How ads may show over this player; the same value as {@link #getAdUIStrategy()}. */
    default int getAdShowPolicy() {
        return getAdUIStrategy();
    }

    /** Hands a touch on the ad area to the video view below it. */
    default boolean dispatchTouchEvent(MotionEvent event) {
        IQYRenderView renderView = getRenderView();
        View view = renderView == null ? null : renderView.getView();
        return view != null && view.dispatchTouchEvent(event);
    }
}
