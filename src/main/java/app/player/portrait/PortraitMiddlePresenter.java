/*
 * Presenter for the portrait middle overlay. It creates a PortraitMiddleComponent unless a
 * non-default custom view is supplied, links that view back to itself, and passes show, hide,
 * config, play-state and listener calls to it while enabled. Play and pause go to the
 * PlayerController with separate request tags. The canShow flag is true after setPresenter and
 * onMovieStart and false after showComponent, and the view reads it through isComponentVisible to
 * decide whether it may appear.
 */
package app.player.portrait;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import app.player9.AudioPlayerCallback;
import player.component.DataListener;
import app.player4.PlayerController;
import app.player4.ViewportChangeInfo;
import app.player11.RequestParamFactory;

public class PortraitMiddlePresenter implements PlayerControlView<PlaybackView> {
    private PlaybackView middleComponent;
    private Activity activity;
    private PlayerController videoPresenter;
    private AudioPlayerCallback interactController;
    private long lastSeekPosition;
    private volatile boolean enabled = true;
    private boolean canShow = true;
    private VideoViewConfig videoViewConfig;

    public PortraitMiddlePresenter(Activity activity, RelativeLayout root, PlayerController videoPresenter, TopComponentView customView, VideoViewConfig videoViewConfig) {
        this.activity = activity;
        this.videoPresenter = videoPresenter;
        this.videoViewConfig = videoViewConfig;
        PlaybackView middleComponent;
        // A null or default custom view gets the built-in component. Any other view must implement
        // PlaybackView, or the cast throws ClassCastException.
        if (customView == null || BaseComponentHelper.isDefault(customView)) {
            middleComponent = new PortraitMiddleComponent(activity, root);
        } else {
            middleComponent = (PlaybackView) customView;
        }
        middleComponent.setPresenter(this);
        setPresenter(middleComponent);
    }

    @Override
    public void showComponent(boolean animate) {
        if (enabled) {
            middleComponent.show(animate);
            // The view's show runs before the flag is cleared, so during that call the view still
            // sees the old canShow value.
            canShow = false;
        }
    }

    @Override
    public void setPresenter(PlaybackView playbackView) {
        // Stores the view rather than a presenter, and reopens the show window by setting canShow.
        // The previous view is not released.
        this.middleComponent = playbackView;
        canShow = true;
    }

    @Override
    public void onVideoChanged(ViewportChangeInfo viewportChangeInfo) {
        if (enabled) {
            middleComponent.onVideoChanged(viewportChangeInfo);
        }
    }

    @Override
    public VideoViewConfig getConfig() {
        return videoViewConfig;
    }

    @Override
    public void updateConfig(long progress, Long mask, VideoViewPropertyConfig propertyConfig) {
        if (enabled) {
            lastSeekPosition = progress;
            middleComponent.setPropertyConfig(propertyConfig);
            // The progress value reaches the view's initComponent as its mask, and the view
            // resolves it there.
            middleComponent.initComponent(progress);
            middleComponent.setFunctionConfig(mask);
        }
    }

    @Override
    public void onPlayStateChanged(boolean state) {
        if (enabled) {
            middleComponent.onPlayStateChanged(state);
        }
    }

    @Override
    public boolean isPlaying() {
        // Not gated by enabled, and release keeps the controller, so this still queries the
        // controller after release.
        return videoPresenter != null ? videoPresenter.isPlaying() : false;
    }

    @Override
    public boolean isShowing() {
        PlaybackView current = middleComponent;
        return enabled && current != null && current.isShowing();
    }

    @Override
    public void updateTime(long mask) {
        if (enabled) {
            middleComponent.modifyConfig(mask);
        }
    }

    @Override
    public boolean isComponentVisible() {
        return canShow;
    }

    @Override
    public void onMovieStart() {
        if (enabled) {
            middleComponent.onMovieStart();
            canShow = true;
        }
    }

    @Override
    public void hideComponent(boolean animate) {
        if (enabled) {
            middleComponent.hide(animate);
        }
    }

    @Override
    public void playOrPause(boolean play) {
        if (!enabled) {
            return;
        }
        if (play) {
            // Start and pause use different request tags; the controller must be non-null here.
            videoPresenter.startPlayback(RequestParamFactory.createUserRequest("pbmp.start"));
        } else {
            videoPresenter.pausePlayback(RequestParamFactory.createUserRequest("pbmp.pause"));
        }
    }

    @Override
    public void setMode(int mode) {
        if (enabled) {
            middleComponent.setMode(mode);
        }
    }

    @Override
    public void release() {
        // The controller, callback and config are kept. Only the view is released and dropped, and
        // enabled is cleared so guarded calls stop.
        enabled = false;
        activity = null;
        if (middleComponent != null) {
            middleComponent.release();
            middleComponent = null;
        }
        lastSeekPosition = 0;
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        // A listener set after release is ignored.
        if (enabled) {
            middleComponent.setPlayerComponentClickListener(listener);
        }
    }

    @Override
    public void setLayerCallback(AudioPlayerCallback callback) {
        this.interactController = callback;
    }

    @Override
    public void setVolume(int volume) {
        if (enabled) {
            middleComponent.setVolume(volume);
        }
    }
}
