/*
 * Contract that every player panel implements: animations and listeners, visibility and capability
 * flags, size and background, root view, data and player events, lifecycle, lock and interaction
 * state, full screen, and the current player info. AbstractPlayerView supplies defaults and
 * forwards most calls to its view, while AnimationFactory reads the panel's size, its player info
 * and any custom enter and exit animations.
 */
package player.panel;

import android.view.View;
import android.view.animation.Animation;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

import app.player4.PlayerController;
import app.player4.ViewportChangeInfo;

/**
 * 所有面板的接口
 */
public interface PlayerView {

    /**
     * get current player info
     * @return
     */
    PlayerController getPlayerInfo2();

    Animation.AnimationListener getShowAnimationListener();
    Animation.AnimationListener getHideAnimationListener();
    /**
     * A null result makes AnimationFactory build its default enter or exit animation.
     */
    Animation getEnterAnimation();
    Animation getExitAnimation();

    boolean canShow();
    boolean isVisible();
    boolean isSupported();
    boolean isAnimationEnabled();

    /**
     * These sizes feed AnimationFactory's background gradient; a non-positive value counts as
     * unknown.
     */
    int getViewWidth();
    int getViewHeight();
    int getBackgroundColor();

    View getRootView();

    /**
     * initial view
     */
    void initView();

    /**
     * update data
     * @param data
     */
    void updateData(Object data);

    boolean isEventHandled(int type);
    void onPlayerEvent(int type, Object data);

    void onMovieStart();
    void onProgressChanged(long progress);
    void onAudioTrackChange(boolean changed, AudioTrack oldTrack, AudioTrack newTrack);

    void onVideoChanged(ViewportChangeInfo info, boolean needsChange);

    void onShow(boolean fullScreen);

    void onVisibilityChanged(boolean visible);

    /**
     * 页面resume
     */
    void onResume();

    /**
     * 页面Pause
     */
    void onPause();

    void setLocked(boolean locked);

    void setInteractive(boolean enabled);

    /**
     * set fullscreen
     * @param fullScreen
     */
    void setFullScreen(boolean fullScreen);

    /**
     * set current player info
     */
    void setPlayerInfo(PlayerController playerInfo);
}
