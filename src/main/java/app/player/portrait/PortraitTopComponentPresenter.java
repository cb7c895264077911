/*
 * Presenter for a portrait top bar. The constructor picks or builds an AdPlayerView and binds
 * itself to it. Player events such as movie start, config and time updates, ad state and
 * picture-in-picture changes are then forwarded to that view. State queries are answered from the
 * PlayerController, the AudioPlayerCallback or the FlowCallback passed in through the setters. A
 * volatile enabled flag gates most view calls; release() clears it, drops the context and releases
 * and nulls the view, so the gated calls stop reaching it.
 */
package app.player.portrait;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import app.player4.PlayerController;
import app.player4.ViewportChangeInfo;
import app.player9.AudioPlayerCallback;
import app.merch.PlayerErrorTracker;
import app.player.model.BaseTips;
import app.player.flow.FlowCallback;
import player.component.DataListener;
import player.state.SwitchState;
import player.state2.PlayerFlagsRepo;

import org.teldetix.video.mode.FenleNex;

public class PortraitTopComponentPresenter implements FullPlayerView<AdPlayerView> {

    private Context context;
    private PlayerController playerCore;
    /**
     * Starts true and is cleared only by release(). Being volatile, a release on one thread is
     * seen by calls on another thread that check it before touching componentView.
     */
    private volatile boolean enabled = true;
    /**
     * Returned by isComponentVisible(). setView and onMovieStart set it to true, and showComponent
     * sets it to false.
     */
    private boolean visible = true;
    /**
     * Start position stored by the last updateConfig made while enabled; release() resets it to 0.
     */
    private long movieStartTime;
    private AdPlayerView componentView;
    private AudioPlayerCallback layerCallback;
    private FlowCallback flowCallback;

    public PortraitTopComponentPresenter(final Activity activity, RelativeLayout rootLayout, final PlayerController controller, TopComponentView topComponentView) {
        context = activity;
        playerCore = controller;
        // A null view, or one that BaseComponentHelper reports as the default, is replaced by a
        // new PortraitBaseTopComponent built on the given root layout.
        if (topComponentView == null || BaseComponentHelper.isDefault(topComponentView)) {
            topComponentView = new PortraitBaseTopComponent(activity, rootLayout);
        }
        // The cast requires any supplied view to also implement AdPlayerView, otherwise it throws
        // ClassCastException. The view gets this presenter before setView stores it, and setView
        // also resets visible to true.
        AdPlayerView adPlayerView = (AdPlayerView) topComponentView;
        adPlayerView.setPresenter(this);
        setView(adPlayerView);
    }

    @Override
    public boolean handleBack(boolean fromGestureBack) {
        // Returns false while the flags repo reports playing, otherwise returns the repo's
        // observable flag. With no repo the result is false.
        PlayerFlagsRepo repo = playerCore.getFlagsRepo();
        if ((repo != null) && (repo.getPlaying())) {
            return false;
        }
        return (repo != null) && (repo.getObservableFlag());
    }

    @Override
    public void showComponent(boolean fadeAnimation) {
        PlayerSdkLog.d("PLAY_SDK", "{PortraitBaseTopComponent}", "showComponent:", enabled);
        // Showing and hiding are skipped once release() has cleared enabled.
        if (enabled) {
            componentView.show(fadeAnimation);
            visible = false;
        }
    }

    @Override
    public void hideComponent(boolean fadeAnimation) {
        if (enabled) {
            componentView.hide(fadeAnimation);
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener componentClickListener) {
        if (componentView != null) {
            componentView.setPlayerComponentClickListener(componentClickListener);
        }
    }

    @Override
    public void setPlayerCallback(FlowCallback callback) {
        flowCallback = callback;
    }

    @Override
    public void setLayerCallback(AudioPlayerCallback callback) {
        layerCallback = callback;
    }

    @Override
    public boolean isPreparing() {
        // Unlike the neighbouring queries this does not null-check layerCallback, so
        // setLayerCallback must be called before it.
        return PlayerInfoUtils.isOnlineVideo(layerCallback.getNullablePlayerInfo());
    }

    @Override
    public boolean isSeeking() {
        return (layerCallback != null) && layerCallback.isGyroEnabled();
    }

    @Override
    public boolean isFullScreen() {
        return playerCore != null && playerCore.isFullScreen();
    }

    @Override
    public boolean isTrial() {
        return playerCore != null && playerCore.isTrial();
    }

    @Override
    public boolean isForceIgnoreFlow() {
        // Walks from the player to the video view, then the mask layer data source, then its net
        // status tracker. Any null link along the way yields false.
        if ((playerCore == null) || (playerCore.getQYVideoView() == null)) {
            return false;
        }
        IMaskLayerDataSource dataSource = playerCore.getQYVideoView().getMaskLayerDataSource();
        if (dataSource == null) {
            return false;
        }
        PlayerErrorTracker tracker = dataSource.getmPlayerNetStatus();
        return (tracker != null) && tracker.isFlagged();
    }

    @Override
    public boolean isAdShowing() {
        if (playerCore == null) {
            return false;
        }
        // Playing and paused states are checked separately because the video type is read from the
        // concrete Playing or Pause class. Any type other than 3 gives true, e.g. Playing with
        // type 1; every other state gives false.
        BaseState baseState = (BaseState) playerCore.getCurrentState();
        if (baseState == null) {
            return false;
        }
        if (baseState.isOnPlaying()) {
            return ((Playing) baseState).getVideoType() != 3;
        }
        if (baseState.isOnPaused()) {
            return ((Pause) baseState).getVideoType() != 3;
        }
        return false;
    }

    @Override
    public boolean isPlayingAd() {
        if (playerCore != null) {
            playerCore.checkAdPlaying();
        }
        return false;
    }

    @Override
    public boolean isAudioMode() {
        return playerCore != null && playerCore.getCurrentAudioMode() == 1;
    }

    @Override
    public boolean isShowing() {
        // Reads componentView once into a local and null-checks it, since release() may null the
        // view on another thread after enabled was read.
        AdPlayerView view = componentView;
        return enabled && view != null && view.isShowing();
    }

    @Override
    public boolean isPaused() {
        // Unlike isShowing there is no null check on componentView. The && short-circuits, so the
        // view is not touched once enabled is false.
        return enabled && componentView.isAdPlaying();
    }

    @Override
    public boolean isComponentVisible() {
        return visible;
    }

    @Override
    public boolean isSupportAudioMode() {
        // All four conditions must hold: not full screen, audio mode enabled, not excluded, and
        // command 13 returning a null or empty string. Requires a non-null playerCore.
        boolean fullScreen = playerCore.isFullScreen();
        boolean excludeAudioMode = playerCore.isExcludeAudioMode();
        boolean audioMode = playerCore.isAudioModeEnabled();
        boolean audioVrMode = TextUtils.isEmpty(playerCore.invokeQYPlayerCommand(13, "{}"));
        return !fullScreen && audioMode && audioVrMode && !excludeAudioMode;
    }

    @Override
    public boolean isPortrait() {
        return layerCallback != null && layerCallback.isVrSupported();
    }

    @Override
    public boolean isMuted() {
        if (playerCore == null) {
            return false;
        }
        SwitchState switchState = playerCore.getSwitchState();
        if (switchState == null) {
            return false;
        }
        return switchState.isSwitchOn();
    }

    @Override
    public int getVolume() {
        // Without a player the volume falls back to 1.
        if (playerCore != null) {
            return playerCore.getVolume();
        }
        return 1;
    }

    @Override
    public void setView(AdPlayerView adPlayerView) {
        componentView = adPlayerView;
        visible = true;
    }

    @Override
    public void start() {
        if (playerCore != null) {
            playerCore.start();
        }
    }

    @Override
    public void setControlsVisible(boolean controlsVisible) {
        if (playerCore != null) {
            playerCore.setControlsVisible(controlsVisible);
        }
    }

    @Override
    public void setLockEnabled(boolean lockEnable) {
        if (flowCallback != null) {
            flowCallback.setLockEnabled(lockEnable);
        }
    }

    @Override
    public void updateConfig(long startPosTime, Long enableConfig, VideoViewPropertyConfig disableConfig) {
        // Applies the property config, then initComponent with the start position, then the
        // function config. The whole step is skipped after release, so movieStartTime stays 0.
        if (enabled) {
            movieStartTime = startPosTime;
            componentView.setPropertyConfig(disableConfig);
            componentView.initComponent(startPosTime);
            componentView.setFunctionConfig(enableConfig);
        }
    }

    @Override
    public void updateTime(long time) {
        if (enabled) {
            componentView.modifyConfig(time);
        }
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void refreshLayout() {
        if (playerCore != null) {
            playerCore.refreshLayout();
        }
    }

    @Override
    public void setAdPaused(boolean paused) {
        // Guarded by a null check on the view rather than by enabled, like setAdEnabled below.
        if (componentView != null) {
            componentView.setAdPaused(paused);
        }
    }

    @Override
    public void setAdEnabled(boolean enable) {
        if (componentView != null) {
            componentView.setAdEnabled(enable);
        }
    }

    @Override
    public void setAdVisible(boolean visibility) {
        // Guarded by enabled rather than a null check on the view; after release() either guard
        // stops the call.
        if (enabled) {
            componentView.setAdVisible(visibility);
        }
    }

    @Override
    public void onPipModeChanged(boolean enter) {
        if (componentView != null) {
            componentView.onPipModeChanged(enter);
        }
    }

    @Override
    public void onAdStateChange(int adState) {
        if (componentView != null) {
            componentView.onAdStateChange(adState);
            // Ad state 1 also hides the bar with animation, after the view has been told of the
            // change.
            if (adState == 1) {
                componentView.hide(true);
            }
        }
    }

    @Override
    public void onMovieStart() {
        PlayerSdkLog.v("PLAY_SDK", "{PortraitBaseTopComponent}", "onMovieStart:", enabled);
        // Marks the component visible again alongside the view's own movie-start handling. Has no
        // effect after release.
        if (enabled) {
            componentView.onMovieStart();
            visible = true;
        }
    }

    @Override
    public void onVideoChanged(ViewportChangeInfo data) {
        if (enabled) {
            componentView.onVideoChanged(data);
        }
    }

    @Override
    public void setEventListener(BaseTips eventListener) {
        if (layerCallback != null) {
            layerCallback.setListener(eventListener);
        }
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo() {
        // Returns null when no player was given; callers must handle that.
        if (playerCore != null) {
            return playerCore.getCurrentPlayerInfo();
        }
        return null;
    }

    @Override
    public FenleNex getCurrentFenleNex() {
        if (playerCore != null) {
            return playerCore.getCurrentFenleNex();
        }
        return null;
    }

    @Override
    public void setTag(Object tag) {
        if (flowCallback != null) {
            flowCallback.setTag(tag);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (layerCallback != null) {
            layerCallback.setGyroEnabled(muted);
        }
    }

    @Override
    public void dismiss() {
        if (layerCallback != null) {
            layerCallback.showSettings();
        }
    }

    @Override
    public void release() {
        // enabled is cleared first so that gated methods stop using componentView before it is
        // released and nulled. A second call does nothing further to the view, because it is
        // released only while non-null.
        enabled = false;
        context = null;
        if (componentView != null) {
            componentView.release();
            componentView = null;
        }
        movieStartTime = 0;
    }
}
