/*
 * Defines the shared base for the player's state objects: each subclass reports one integer code
 * through getStateType, and the range and equality checks here compare that code with the
 * constants, so what they mean depends on the numeric order of those constants. The operation and
 * callback methods default to refusing the request, logging an error when debug logging is on and
 * returning false, 0 or null, so a subclass overrides only the operations its state allows. Static
 * helpers sort a state object by its concrete class into pre-roll ad, mid-roll ad, post-roll ad or
 * main movie phases.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

/**
 * 虚类，对状态中的方法默认返回false，不会影响状态
 */
public abstract class BaseState implements IState
{
    public static final int VIDEO_TYPE_PRE_AD = 1;//前贴广告
    public static final int VIDEO_TYPE_MIDDLE_AD = 2;//中插广告
    public static final int VIDEO_TYPE_MOVIE = 3;//正片
    public static final int VIDEO_TYPE_POST_AD = 4;//后贴广告

    /**
     * Source retention means the marker is dropped after compilation, so nothing checks it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface videoType {
    }

    /**
     * The numeric order of these codes matters because the isBefore and isOnOrAfter checks compare
     * them with < and >=. ERROR and UNKNOW are negative, so they fall below every range that
     * starts at IDLE, yet they still satisfy isBeforeStopped and isOnOrBeforeStopped.
     */
    public static final int ERROR = -1;
    public static final int UNKNOW = -2;
    public static final int IDLE = 1;
    public static final int INITING = 2;
    public static final int INITED = 3;
    public static final int PREPARING = 4;
    public static final int PREPARED = 5;
    public static final int PLAYING = 6;
    public static final int PAUSED = 7;
    public static final int BUFFER = 8;

    /**
     * This constant is package-private and deprecated. Its value 11 still falls inside the ranges
     * below, so it counts as on or after PLAYING and as before STOPED.
     */
    @Deprecated
    static final int COMPLETED = 11;
    public static final int STOPED = 12;
    public static final int CORE_RELEASING = 13;//播放器核心正在销毁，SDK不销毁
    public static final int CORE_RELEASED = 14;//播放器核心完成销毁，SDK不销毁
    /**
     * END is the highest code, so it satisfies every isOnOrAfter check, including
     * isOnOrAfterStopped.
     */
    public static final int END = 20;
    //预加载播放成功的状态
    public static final int PRELOAD_SUCCESS = 10;


    public BaseState()
    {
    }

    /**
     * Each subclass returns one fixed code, and every check below is derived from it.
     */
    public abstract int getStateType();

    public boolean isBeforePrepared()
    {
        // This is a half-open range: IDLE, INITING, INITED and PREPARING give true. For example,
        // ERROR (-1) fails the lower bound and PREPARED (5) fails the upper one.
        return getStateType() >= IDLE && getStateType() < PREPARED;
    }

    public boolean isBeforePreparing()
    {
        // True only for IDLE, INITING and INITED.
        return getStateType() >= IDLE && getStateType() < PREPARING;
    }

    public boolean isBeforeStopped(){
        // There is no lower bound, so ERROR, UNKNOW, PRELOAD_SUCCESS and COMPLETED all count as
        // before stopped.
        return getStateType() < STOPED;
    }

    public boolean isOnBuffer()
    {
        return getStateType() == BUFFER;
    }

    public boolean isOnCoreReleased()
    {
        return getStateType() == CORE_RELEASED;
    }

    public boolean isOnCoreReleaseingOrReleased()
    {
        return isOnCoreReleasing() || isOnCoreReleased();
    }

    public boolean isOnCoreReleasing()
    {
        return getStateType() == CORE_RELEASING;
    }

    public boolean isOnEnd()
    {
        return getStateType() == END;
    }

    public boolean isOnError()
    {
        return getStateType() == ERROR;
    }

    public boolean isOnIdle()
    {
        return getStateType() == IDLE;
    }

    public boolean isOnInited()
    {
        return getStateType() == INITED;
    }

    public boolean isOnIniting()
    {
        return getStateType() == INITING;
    }

    public boolean isOnOrAfterCoreReleaseing()
    {
        // This checks the three codes CORE_RELEASING, CORE_RELEASED and END by equality rather
        // than by range. With the constants shown, they are the only codes from CORE_RELEASING
        // upward.
        return isOnCoreReleaseingOrReleased() || isOnEnd();
    }

    public boolean isOnOrAfterInited()
    {
        // For example, PAUSED (7) is on or after INITED, and so are STOPED, the two release codes
        // and END. ERROR and UNKNOW never are.
        return getStateType() >= INITED;
    }

    public boolean isOnOrAfterIniting()
    {
        return getStateType() >= INITING;
    }

    public boolean isOnOrAfterPlaying()
    {
        // True for PAUSED, BUFFER, PRELOAD_SUCCESS and every stop or release code, not just for
        // active playback.
        return getStateType() >= PLAYING;
    }

    public boolean isOnOrAfterPrepared()
    {
        return getStateType() >= PREPARED;
    }

    public boolean isOnOrAfterPreparing()
    {
        return getStateType() >= PREPARING;
    }

    public boolean isOnOrAfterStopped()
    {
        return getStateType() >= STOPED;
    }

    public boolean isOnOrBeforeStopped()
    {
        // Includes STOPED itself, unlike isBeforeStopped.
        return getStateType() <= STOPED;
    }

    public boolean isOnPaused()
    {
        return getStateType() == PAUSED;
    }

    public boolean isOnPlaying()
    {
        return getStateType() == PLAYING;
    }

    public boolean isOnPreloadSuccess() {
        return getStateType() == PRELOAD_SUCCESS;
    }

    public boolean isOnPrepared()
    {
        return getStateType() == PREPARED;
    }

    public boolean isOnPreparing()
    {
        return getStateType() == PREPARING;
    }

    public boolean isOnStopped() {
        return getStateType() == STOPED;
    }

    /**
     * An empty hook that does nothing unless a subclass overrides it.
     */
    public void updateVideoType(){
    }

    // 静态方法 用来判断当前的状态
    public static boolean isOnPlayingAd(BaseState state) {
        // Matches only the three ad Playing classes. isPlayingAd below also accepts the Pause and
        // Stopped variants.
        return state instanceof PreAdPlaying || state instanceof MiddleAdPlaying || state instanceof PostAdPlaying;
    }
    /**
     * 是否处于广告状态，包括前贴、中插和后贴广告
     */
    public static boolean isPlayingAd(BaseState state) {
        // An instanceof test on null yields false, so a null state is treated as not in any ad or
        // movie phase.
        return isPlayingPreAd(state) || isPlayingMiddleAd(state) || isPlayingPostAd(state);
    }
    public static boolean isPlayingPreAd(BaseState state) {
        return state instanceof PreAdPlaying || state instanceof PreAdPause || state instanceof PreAdStopped;
    }
    public static boolean isPlayingMiddleAd(BaseState state)
    {
        return state instanceof MiddleAdPlaying || state instanceof MiddleAdPause || state instanceof MiddleAdStopped;
    }
    public static  boolean isPlayingMovie(BaseState state) {
        // True for the playing, paused and stopped movie state classes.
        return state instanceof MoviePlaying || state instanceof MoviePause || state instanceof MovieStopped;
    }
    public static boolean isPlayingPostAd(BaseState state) {
        return state instanceof PostAdPlaying || state instanceof PostAdPause || state instanceof PostAdStopped;
    }

    /**
     * These default getters apply in any state that doesn't override them. Each logs only when
     * debug logging is on and returns 0 or null, so callers must handle a null result.
     */
    protected long getCurrentPosition(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "getCurrentPosition should not be called! current state = " + this);
        }

        return 0;
    }

    protected long getDuration(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "getDuration should not be called! current state = " + this);
        }

        return 0;
    }

    protected AudioTrackInfo getNullableAudioTrackInfo(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "getAudioTrackInfo should not be called! current state = " + this);
        }

        return null;
    }

    protected BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "getCurrentBitRateInfo should not be called! current state = " + this);
        }

        return null;
    }

    protected SubtitleInfo getNullableSubtitleInfo(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "getSubtitleInfo should not be called! current state = " + this);
        }

        return null;
    }

    protected List<FenleNex> getRestrictedRates(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "getRestrictedRates should not be called! current state = " + this);
        }

        return null;
    }

    protected QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "getVideoInfo should not be called! current state = " + this);
        }

        return null;
    }

    /**
     * These default operations and callbacks log in debug builds and return false, which reports
     * that the request was not handled and the state did not change.
     */
    protected boolean initPlayerCore(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean onError()
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean onInitFinish()
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean onPrepared()
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean onReleaseFinish()
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean pause(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean playback(QYMediaPlayerProxy proxy, PlayData data)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean release(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean start(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

    protected boolean stopPlayback(QYMediaPlayerProxy proxy)
    {
        if(PlayerSdkLog.isDebug())
        {
            PlayerSdkLog.e("PLAY_SDK", "Should not be called! current state = " + this);
        }

        return false;
    }

}
