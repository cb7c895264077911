/*
 * Lists what a player component can ask of the player that owns it. This covers render and layout
 * facts such as the real video rect, render size, parent views and surface layout params, plus the
 * current state, audio mode and control config. It also has hooks to report errors, trial watching
 * end, subtitle parse errors, and play info and play condition fetch results, together with replay
 * using new PlayerInfo, loading indicator control, config updates, and access to the event
 * recorder and scheduled task runner.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

public interface IProxyInvoker {
    Rect getVideoRealRect();

    void onDoPlayInterceptor();

    int getCurrentCoreType();

    int getRenderHeight();

    int getRenderWidth();

    void notifyPlayerInfoChanged();

    void onTrialWatchingEnd();

    ViewGroup getParentView();

    ViewGroup.LayoutParams getSurfaceLayoutParams();

    View getRenderViewParentView();

    int getFixedHeight();

    BaseState getCurrentState();

    int getCurrentAudioMode();

    void showOrHideLoading(boolean isNeedShowLoading);

    QYPlayerControlConfig getControlConfig();

    boolean isShowWaterMark();

    void rePlayback(PlayerInfo playerInfo);

    void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer);

    int getCurrentStateVideoType();

    void onError(PlayerError error);

    void onErrorV2(PlayerErrorV2 errorV2);

    /**
     * Fetch results come in fail and success pairs for play info and for play condition: failures
     * carry a code and message, and successes carry the resulting PlayerInfo.
     */
    void onFetchVPlayInfoFail(int code, String message);

    void onFetchVPlayInfoSuccess(PlayerInfo playerInfo);

    void onFetchVPlayConditionFail(int code, String message);

    void onFetchVPlayConditionSuccess(PlayerInfo playerInfo);

    void showLiveTrialWatchingCountdown();

    PlayerEventRecorder getPlayerEventRecorder();

    PlayerInfo getNullablePlayerInfo();

    void onSubTitleParserError();

    IScheduledAsyncTask getScheduledAsyncTask();

    void updateQYPlayerConfig(@NonNull QYPlayerConfig qyPlayerConfig);

}
