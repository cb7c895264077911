package com.iqiyi.videoview.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import org.teldetix.video.mode.PlayData;

import java.util.ArrayList;
import java.util.List;

import app.player11.PlayerRequestParam;
import app.player4.PlayerInteractCallback;
import callback5.InterceptListener;

/**
 * A view that shows one player (QYVideoView) and passes the page's lifecycle and play calls on to
 * it. The player's own container is put inside this view.
 */
public class QiyiVideoView extends FrameLayout {

    /** Clicks on the player's components: the component's mask and what the click carries. */
    public interface PlayerComponentClickListener {
        void onPlayerComponentClicked(long componentMask, Object info);
    }

    /** Gives the player the view holds. */
    public static class Presenter {
        private final QYVideoView videoView;

        Presenter(QYVideoView videoView) {
            this.videoView = videoView;
        }

        public QYVideoView getQYVideoView() {
            return videoView;
        }
    }

    private final QYVideoView mQYVideoView;
    private final Presenter mPresenter;
    private VideoViewConfig mVideoViewConfig;
    private AdDefaultListener mAdListener;
    private PlayerComponentClickListener mComponentClickListener;
    private PlayerInteractCallback mInteractCallback;
    private final List<InterceptListener> mMaskLayerListeners = new ArrayList<>();
    private VideoViewPropertyConfig mPropertyConfig;

    /**
     * @param attachNow  when true the player's container is put into this view at once, otherwise
     *                   on onActivityCreate
     * @param reserved   kept for callers; it has no effect here
     */
    public QiyiVideoView(Context context, boolean attachNow, boolean reserved) {
        super(context);
        mQYVideoView = new QYVideoView(context);
        mPresenter = new Presenter(mQYVideoView);
        if (attachNow) {
            mQYVideoView.setParentAnchor(this);
        }
    }

    /** Inflated from a layout: the player's container is put into this view at once. */
    public QiyiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mQYVideoView = new QYVideoView(context);
        mPresenter = new Presenter(mQYVideoView);
        mQYVideoView.setParentAnchor(this);
    }

    public QYVideoView getQYVideoView() {
        return mQYVideoView;
    }

    public Presenter getPresenter() {
        return mPresenter;
    }

    /** Takes the config's values over the ones set before. */
    public void applyConfig(VideoViewConfig config) {
        if (config == null) {
            return;
        }
        if (mVideoViewConfig == null) {
            mVideoViewConfig = new VideoViewConfig(config);
        } else {
            mVideoViewConfig.overlay(config);
        }
        // View properties set through applyPropertyConfig stay over the merged config's defaults.
        if (mPropertyConfig != null) {
            mVideoViewConfig.propertyConfig(mPropertyConfig);
        }
    }

    /** View properties (visible at init, animation ...) kept for this view's config. */
    public void applyPropertyConfig(VideoViewPropertyConfig config) {
        mPropertyConfig = config;
        if (config == null) {
            return;
        }
        if (mVideoViewConfig == null) {
            mVideoViewConfig = new VideoViewConfig();
        }
        mVideoViewConfig.propertyConfig(config);
    }

    public VideoViewConfig getVideoViewConfig() {
        return mVideoViewConfig;
    }

    public void setAdListener(AdDefaultListener listener) {
        mAdListener = listener;
    }

    public void setPlayerComponentClickListener(PlayerComponentClickListener listener) {
        mComponentClickListener = listener;
    }

    public void setPlayerListener(IPlayerListener listener) {
        mQYVideoView.setPlayerListener(listener);
    }

    public void setListener(PlayerInteractCallback callback) {
        mInteractCallback = callback;
    }

    public void addListener(InterceptListener listener) {
        if (listener != null && !mMaskLayerListeners.contains(listener)) {
            mMaskLayerListeners.add(listener);
        }
    }

    public void playData(PlayData playData) {
        mQYVideoView.doPlay(playData);
    }

    public void pause(PlayerRequestParam param) {
        mQYVideoView.pause();
    }

    public void resume(PlayerRequestParam param) {
        mQYVideoView.start();
    }

    public void stopPlayback(boolean releaseCore) {
        mQYVideoView.stopPlayback(releaseCore);
    }

    public void setMute(boolean mute) {
        mQYVideoView.setMute(mute);
    }

    public void setMuted(boolean muted) {
        setMute(muted);
    }

    public void onActivityCreate() {
        mQYVideoView.setParentAnchor(this);
    }

    public void onActivityResume() {
        mQYVideoView.onActivityResumed(false);
    }

    public void onActivityPause() {
        mQYVideoView.onActivityPaused();
    }

    public void onActivityDestroy() {
        mQYVideoView.onActivityDestroyed();
        mMaskLayerListeners.clear();
        mAdListener = null;
        mComponentClickListener = null;
        mInteractCallback = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
