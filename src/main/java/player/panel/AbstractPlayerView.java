/*
 * Base panel implementation of PlayerView that pairs itself with a ViewContract built by the
 * subclass and forwards lifecycle, data, sizing and root-view calls to it. The constructor creates
 * that view through createPresenter and immediately hands it this object via setPresenter, so the
 * view can call back into the panel. Player info is stored here and also pushed down to the view.
 * Most event hooks are empty, and the enter and exit animation getters return null so
 * AnimationFactory falls back to its own defaults.
 */
package player.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

import app.player4.PlayerController;
import app.player4.ViewportChangeInfo;
import com.iqiyi.videoview.player.ViewConfig;

/**
 * 抽象基类
 * @param <T> 视图
 */
public abstract class AbstractPlayerView<T extends ViewContract> implements PlayerView {
    /**
     * Backing flag for isVisible; it changes only through setVisible, which onShow calls.
     */
    protected boolean visible;
    protected PlayerController playerInfo;
    protected Activity activity;
    protected ViewConfig playerCore;
    protected T presenter;

    /**
     * createPresenter runs inside this constructor, before any subclass constructor body or field
     * initializer, so it may only rely on its arguments; it must not return null, because
     * setPresenter is called on the result right away.
     */
    public AbstractPlayerView(Activity activity, ViewGroup container, ViewConfig player) {
        this.activity = activity;
        this.playerCore = player;
        presenter = createPresenter(activity, container, player);
        presenter.setPresenter(this);
    }

    @Override
    public void onVideoChanged(ViewportChangeInfo info, boolean needsChange) {
    }

    @Override
    public void updateData(Object data) {
        if (presenter != null) {
            presenter.updateData(data);
        }
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public int getViewWidth() {
        if (presenter != null) {
            return presenter.getViewWidth();
        }
        // Zero is reported when there is no view; AnimationFactory treats a non-positive panel
        // size as unknown and draws a uniform full-screen gradient.
        return 0;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void setLocked(boolean locked) {
    }

    @Override
    public void setInteractive(boolean enabled) {
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public int getViewHeight() {
        if (presenter != null) {
            return presenter.getViewHeight();
        }
        return 0;
    }

    @Override
    public void onShow(boolean fullScreen) {
        setVisible(false);
        if (presenter != null) {
            presenter.onShow(fullScreen);
        }
    }

    @Override
    public int getBackgroundColor() {
        if (presenter != null) {
            return presenter.getBackgroundColor();
        }
        return 0;
    }

    @Override
    public void setPlayerInfo(PlayerController playerInfo) {
        // The info is kept even without a view so getPlayerInfo2 still returns it;
        // AnimationFactory reads its panel style to choose the float-style animations.
        this.playerInfo = playerInfo;
        if (presenter != null) {
            presenter.setPlayerInfo(playerInfo);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public PlayerController getPlayerInfo2() {
        return playerInfo;
    }

    /**
     * These defaults let every panel show and animate; subclasses override them to opt out.
     */
    @Override
    public boolean canShow() {
        return true;
    }

    /**
     * Null here makes AnimationFactory.createExitAnimation build its default slide or fade
     * instead.
     */
    @Override
    public Animation getExitAnimation() {
        return null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void onPlayerEvent(int type, Object data) {
    }

    @Override
    public View getRootView() {
        if (presenter != null) {
            return presenter.getRootView();
        }
        return null;
    }

    @Override
    public boolean isAnimationEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void initView() {
        if (presenter != null) {
            presenter.initView();
        }
    }

    @Override
    public boolean isEventHandled(int type) {
        // By default the panel claims no event types.
        return false;
    }

    @Override
    public Animation.AnimationListener getShowAnimationListener() {
        return null;
    }

    @Override
    public Animation.AnimationListener getHideAnimationListener() {
        return null;
    }

    @Override
    public Animation getEnterAnimation() {
        return null;
    }

    @Override
    public void onAudioTrackChange(boolean changed, AudioTrack oldTrack, AudioTrack newTrack) {
    }

    @Override
    public void onMovieStart() {
    }

    @Override
    public void onProgressChanged(long progress) {
    }

    /**
     * Called from the constructor; the returned view is the object that every forwarding method
     * above talks to.
     */
    public abstract T createPresenter(Activity activity, ViewGroup container, ViewConfig player);
}
