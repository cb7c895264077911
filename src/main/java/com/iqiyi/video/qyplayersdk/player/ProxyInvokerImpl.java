/*
 * Lets the playback proxy report fetch results, errors, loading and trial-watching events to a
 * QYMediaPlayer, and query it for state, config, render sizes and views. Most methods first check
 * the held player for null, then either forward the call or fall back to a neutral value. The
 * fallbacks are nothing for void calls, null for objects, 0 for ints, false for booleans and an
 * idle state from StateFactory for getCurrentState. getCurrentStateVideoType, getCurrentCoreType
 * and getScheduledAsyncTask skip that check and need a player. The player is set once in the
 * constructor.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.utils.StateFactory;

public class ProxyInvokerImpl implements IProxyInvoker {

    private static final String TAG = "ProxyInvokerImpl";

    private QYMediaPlayer mQYMediaPlayer;

    private IScheduledAsyncTask mScheduledAsyncTask;

    public ProxyInvokerImpl(QYMediaPlayer player) {
        mQYMediaPlayer = player;
    }

    @Override
    public void onFetchVPlayInfoSuccess(PlayerInfo videoInfo) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchFetchVPlayInfoSuccess(videoInfo);
        }
    }

    @Override
    public void onFetchVPlayInfoFail(int code, String errorMsg) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchFetchVPlayInfoFail(code, errorMsg);
        }
    }

    @Override
    public void onFetchVPlayConditionSuccess(PlayerInfo playerInfo) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchFetchVPlayConditionSuccess(playerInfo);
        }
    }

    @Override
    public void onFetchVPlayConditionFail(int code, String errorMsg) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchFetchVPlayConditionFail(code, errorMsg);
        }
    }

    @Override
    public QYPlayerControlConfig getControlConfig() {
        // Only the player is null-checked, and this assumes getPlayerConfig returns a non-null
        // config whenever a player exists.
        return mQYMediaPlayer != null ? mQYMediaPlayer.getPlayerConfig().getControlConfig() : null;
    }

    @Override
    public BaseState getCurrentState() {
        // With no player, the state is reported as a newly created idle state rather than null, so
        // callers can read it without a null check.
        return mQYMediaPlayer != null ? mQYMediaPlayer.getCurrentState() : StateFactory.createIdleState();
    }

    @Override
    public void notifyPlayerInfoChanged() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchPlayerInfoChanged();
        }
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getNullablePlayerInfo() : null;
    }

    @Override
    public void updateQYPlayerConfig(QYPlayerConfig playerConfig) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.updateQYPlayerConfig(playerConfig);
        }
    }

    @Override
    public void onSubTitleParserError() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchSubTitleParserError();
        }
    }

    @Override
    public int getCurrentStateVideoType() {
        return mQYMediaPlayer.getCurrentStateVideoType();
    }

    @Override
    public void onDoPlayInterceptor() {
        // When a play interceptor fires, playback on the player is stopped; nothing else is undone
        // here.
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.stopPlayback();
        }
    }

    @Override
    public void onError(PlayerError error) {
        // The error is logged before forwarding, so it appears in the log even when no player is
        // there to receive it.
        PlayerSdkLog.i("PLAY_SDK", TAG, "on Error, error = ", error);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchErrorCallback(error);
        }
    }

    @Override
    public void onErrorV2(PlayerErrorV2 playerError) {
        PlayerSdkLog.i("PLAY_SDK", TAG, "on Error, error = ", playerError);
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchErrorV2Callback(playerError);
        }
    }

    @Override
    public void rePlayback(PlayerInfo playerInfo) {
        if (mQYMediaPlayer != null) {
            // A negative stored play time is clamped to 0 before conversion: -1 becomes 0, while
            // 3000 stays 3000. playerInfo and its video info are read without null checks, but
            // only once a player exists.
            int playTime = playerInfo.getVideoInfo().getPlayTime();
            mQYMediaPlayer.playback(PlayDataUtils.convert(playerInfo, (playTime < 0 ? 0 : playTime)));
        }
    }

    @Override
    public void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.unregisterCtrlConfigObserver(observer);
        }
    }

    @Override
    public void showOrHideLoading(boolean show) {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchShowOrHideLoading(show);
        }
    }

    @Override
    public int getRenderHeight() {
        // Render height and width both fall back to 0 without a player.
        return mQYMediaPlayer != null ? mQYMediaPlayer.getRenderHeight() : 0;
    }

    @Override
    public int getRenderWidth() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getRenderWidth() : 0;
    }

    @Override
    public IScheduledAsyncTask getScheduledAsyncTask() {
        // The first non-null task from the player is cached; this method does not null-check the
        // player before the first fetch.
        if (mScheduledAsyncTask == null) {
            mScheduledAsyncTask = mQYMediaPlayer.getScheduledAsyncTask();
        }
        return mScheduledAsyncTask;
    }

    @Override
    public void showLiveTrialWatchingCountdown() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchLiveTrialWatchingCountdown();
        }
    }

    @Override
    public void onTrialWatchingEnd() {
        if (mQYMediaPlayer != null) {
            mQYMediaPlayer.dispatchTrialWatchingEnd();
        }
    }

    @Override
    public View getRenderViewParentView() {
        // Walks from the player to its render view, then to that view's View, then to that View's
        // parent, returning null at any missing link. The parent is returned only when it is
        // itself a View, since a ViewParent need not be one.
        if (mQYMediaPlayer != null) {
            IQYRenderView renderView = mQYMediaPlayer.getRenderView();
            if (renderView != null) {
                View renderTargetView = renderView.getView();
                if (renderTargetView != null) {
                    ViewParent parent = renderTargetView.getParent();
                    if (parent instanceof View) {
                        return (View) parent;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public ViewGroup getParentView() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getParentView() : null;
    }

    @Override
    public PlayerEventRecorder getPlayerEventRecorder() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getPlayerEventRecorder() : null;
    }

    @Override
    public Rect getVideoRealRect() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getVideoRealRect() : null;
    }

    @Override
    public boolean isShowWaterMark() {
        // Without a player, the watermark is reported as not shown.
        return mQYMediaPlayer != null && mQYMediaPlayer.isShowWaterMark();
    }

    @Override
    public int getCurrentAudioMode() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getCurrentAudioMode() : 0;
    }

    @Override
    public ViewGroup.LayoutParams getSurfaceLayoutParams() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getSurfaceLayoutParams() : null;
    }

    /**
     * Calls the player directly with no null check, unlike getFixedHeight below.
     */
    @Override
    public int getCurrentCoreType() {
        return mQYMediaPlayer.getCurrentCoreType();
    }

    @Override
    public int getFixedHeight() {
        return mQYMediaPlayer != null ? mQYMediaPlayer.getFixedHeight() : 0;
    }
}
