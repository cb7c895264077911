/*
 * Connects a bottom control view to the player controller. The constructor uses either a new
 * BottomControlComponent or a supplied custom view, registers itself as that view's presenter, and
 * stores it. While the enabled flag is set, most calls are passed on to the view or to the
 * PlayerController. release clears that flag and drops the activity, controller and view, so
 * guarded calls then do nothing or return zero. Several player callbacks go to an optional
 * AudioPlayerCallback that is set through setLayerCallback. The viewRequiresRefresh flag is set by
 * setView and onMovieStart, cleared by showComponent, and reported by isComponentVisible.
 */
package app.player.portrait;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.iqiyi.video.qyplayersdk.player.data.model.TailInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.ViewPoint;

import app.player9.AudioPlayerCallback;
import player.component.DataListener;
import app.player4.PlayerController;
import logging.Logger2;
import app.player11.PlayTools;
import app.player11.RequestParamFactory;
import player.state.ExtraInfoImpl;

public class PortraitBottomPresenter implements PlayerControl<ComponentView> {
    private ComponentView view;
    private Activity activity;
    private PlayerController videoPresenter;
    private AudioPlayerCallback interactController;
    /**
     * Stores the progress value last passed to initComponent; release resets it to 0.
     */
    private long lastSeekPosition;
    /**
     * Starts true and is cleared only by release. It is volatile so a reader on another thread
     * sees the change, and each guarded method checks it before touching the view or controller.
     */
    private volatile boolean enabled = true;
    /**
     * True after setView or onMovieStart, false after the next showComponent; isComponentVisible
     * returns this value unchanged.
     */
    private boolean viewRequiresRefresh = true;
    private VideoViewConfig videoViewConfig;

    public PortraitBottomPresenter(Activity activity, RelativeLayout root, PlayerController videoPresenter, TopComponentView customView, VideoViewConfig videoViewConfig) {
        this.activity = activity;
        this.videoPresenter = videoPresenter;
        this.videoViewConfig = videoViewConfig;
        ComponentView bottomComponent;
        // A null or default custom view gets the built-in component. Any other view must implement
        // ComponentView, or the cast below throws ClassCastException.
        if (customView == null || BaseComponentHelper.isDefault(customView)) {
            bottomComponent = new BottomControlComponent(activity, root);
        } else {
            bottomComponent = (ComponentView) customView;
        }
        // The view is linked back to this presenter before it is stored, and setView also marks it
        // as needing a refresh.
        bottomComponent.setPresenter(this);
        setView(bottomComponent);
    }

    @Override
    public void updateTitleTailPoints() {
        if (videoPresenter != null) {
            TitleTailInfo info = videoPresenter.getTitleTailInfo();
            if (info != null) {
                List<Point> points = new ArrayList<>();
                TitleInfo titleInfo = info.titleInfo;
                if (titleInfo != null) {
                    if (titleInfo.startTime > 0) {
                        Point start = new MultiModeSeekBar.MultiModePoint(0);
                        start.set(info.titleInfo.startTime, 0);
                        points.add(start);
                    }
                    if (info.titleInfo.endTime > 0) {
                        Point end = new MultiModeSeekBar.MultiModePoint(0);
                        end.set(info.titleInfo.endTime, 0);
                        points.add(end);
                    }
                }
                TailInfo tailInfo = info.tailInfo;
                if (tailInfo != null) {
                    if (tailInfo.startTime > 0) {
                        Point start = new MultiModeSeekBar.MultiModePoint(0);
                        start.set(info.tailInfo.startTime, 0);
                        points.add(start);
                    }
                    if (info.tailInfo.endTime > 0) {
                        Point end = new MultiModeSeekBar.MultiModePoint(0);
                        end.set(info.tailInfo.endTime, 0);
                        points.add(end);
                    }
                }

                // Points and seek mode 5 go to the view only together, and only when at least one
                // point exists.
                if (points.size() > 0) {
                    view.setSeekPoints(points);
                    view.setSeekMode(5);
                }
            }
        }
    }

    @Override
    public void showComponent(boolean animate) {
        if (enabled) {
            view.show(animate);
            // Showing the view ends the refresh window that setView or onMovieStart opened.
            viewRequiresRefresh = false;
        }
    }

    @Override
    public void updateProgress(int progress, long max) {
        if (enabled) {
            view.onSeekProgress(progress, max);
        }
    }

    @Override
    public void setPanelVisible(boolean visible) {
        if (enabled) {
            view.setSeekEnabled(visible);
        }
    }

    /**
     * Sends the value to the callback's setAudioPosition; without a callback nothing happens.
     */
    @Override
    public void setSpeed(int speed) {
        if (interactController != null) {
            interactController.setAudioPosition(speed);
        }
    }

    @Override
    public boolean isLocked() {
        // Reports the callback's isVipOnly result, or false when no callback is set.
        return interactController != null && interactController.isVipOnly();
    }

    @Override
    public boolean isViewShowing() {
        // True only while enabled and the view reports isLandscape.
        return enabled && view.isLandscape();
    }

    @Override
    public void setSubtitle(String menu) {
        // The string goes to the callback's showToast; without a callback it is dropped.
        if (interactController != null) {
            interactController.showToast(menu);
        }
    }

    @Override
    public void changeToLandscape() {
        Logger2.log("PlayerInteractVideo", "PortraitBaseBottomPresenter changeToLandscape is called!");
        if (!enabled) {
            return;
        }
        // When the view reports it is locked, its views are reset and the orientation stays as it
        // is.
        if (view != null && view.isLocked()) {
            view.resetViews();
        } else {
            // Subtitles count as off when the config or its function config is missing; that state
            // is passed along with the screen change.
            boolean isSubtitleOn = videoViewConfig != null && videoViewConfig.getPlayerFunctionConfig() != null && videoViewConfig.getPlayerFunctionConfig().isSubtitleOn();
            PlayTools.changeScreenAndFlag(activity, true, isSubtitleOn);
        }
    }

    @Override
    public void initComponent(long progress, Long mask, VideoViewPropertyConfig propertyConfig) {
        if (enabled) {
            lastSeekPosition = progress;
            view.setPropertyConfig(propertyConfig);
            view.initComponent(progress);
            view.setFunctionConfig(mask);
        }
    }

    @Override
    public VideoViewConfig getVideoViewConfig() {
        return videoViewConfig;
    }

    @Override
    public boolean isAudioModeOnPlaying() {
        // Audio mode is reported only when the controller supports it; with no controller the
        // answer is false.
        if (videoPresenter != null && videoPresenter.isAudioModeSupported()) {
            return isAudioMode();
        }
        return false;
    }

    @Override
    public void setLocked(boolean locked) {
        if (enabled) {
            view.onPlayStateChanged(locked);
        }
    }

    @Override
    public long getBufferLength() {
        // Returns 0 after release instead of querying the controller.
        return enabled ? videoPresenter.getBufferLength() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return enabled ? videoPresenter.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return enabled ? videoPresenter.getDuration() : 0;
    }

    @Override
    public void modifyConfig(long mask) {
        if (enabled) {
            view.updateTime(mask);
        }
    }

    @Override
    public boolean isAdShowing() {
        if (videoPresenter != null) {
            if (videoPresenter.getAdController().isAdShowing()) {
                return true;
            }
            BaseState state = (BaseState) videoPresenter.getCurrentState();
            if (state == null) {
                return false;
            }

            if (state.isOnPlaying()) {
                return ((Playing) state).getVideoType() != 3;
            }

            if (state.isOnPaused()) {
                return ((Pause) state).getVideoType() != 3;
            }
        }
        return false;
    }

    /**
     * Not gated by enabled; depends only on the callback.
     */
    public boolean isAudioMode() {
        return interactController != null && interactController.isAudioMode();
    }

    @Override
    public boolean isPlaying() {
        return enabled ? videoPresenter.isPlaying() : false;
    }

    @Override
    public boolean isShowing() {
        // The field is read once, so the null check and the call use the same reference even if
        // release clears the field between them.
        ComponentView current = view;
        return enabled && current != null && current.isShowing();
    }

    @Override
    public void updateTime(long mask) {
        if (enabled) {
            view.modifyConfig(mask);
        }
    }

    @Override
    public boolean isComponentVisible() {
        return viewRequiresRefresh;
    }

    @Override
    public void onAdStateChange(int state) {
        if (view != null) {
            view.onAdStateChange(state);
            if (state == 1) {
                view.hide(true);
            }
        }
    }

    @Override
    public void onMovieStart() {
        if (enabled) {
            view.onMovieStart();
            // Opens a new refresh window, then rebuilds the title and tail seek points for the new
            // movie.
            viewRequiresRefresh = true;
            updateTitleTailPoints();
        }
    }

    @Override
    public void onPipModeChanged(boolean screenMode) {
        if (view != null) {
            view.onPipModeChanged(screenMode);
        }
    }

    @Override
    public void hideComponent(boolean animate) {
        if (enabled) {
            view.hide(animate);
        }
    }

    @Override
    public void playOrPause(boolean play) {
        if (!enabled) {
            return;
        }
        if (play) {
            videoPresenter.startPlayback(RequestParamFactory.createUserRequest("pbbp.ply"));
            interactController.hideMenu();
        } else {
            videoPresenter.pausePlayback(RequestParamFactory.createUserRequest("pbbp.ply"));
            interactController.hideLoading();
        }
    }

    @Override
    public void onVideoSizeChanged(int status) {
        if (interactController != null) {
            interactController.setAudioStatus(status);
        }
    }

    @Override
    public void release() {
        enabled = false;
        activity = null;
        videoPresenter = null;
        if (view != null) {
            view.release();
            view = null;
        }
        lastSeekPosition = 0;
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        if (view != null) {
            view.setPlayerComponentClickListener(listener);
        }
    }

    @Override
    public void setLayerCallback(AudioPlayerCallback callback) {
        this.interactController = callback;
    }

    @Override
    public void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (interactController != null) {
            interactController.onSeekBarProgress(seekBar, progress, fromUser);
        }
    }

    @Override
    public void seekTo(int progress) {
        if (enabled) {
            boolean isSeekHandled = view != null && view.isFeatureEnabled(progress);
            int t = videoPresenter.adjustSeekProgress(progress);
            if (!isSeekHandled) {
                videoPresenter.seekTo(t);
            }
            BaseState state = (BaseState) videoPresenter.getCurrentState();
            if (state != null && state.isOnPaused()) {
                videoPresenter.start();
            }
            if (interactController != null) {
                interactController.switchToVideo();
            }
        }
    }

    @Override
    public void updateViewPoints() {
        if (enabled) {
            ExtraInfoImpl extInfo = (ExtraInfoImpl) videoPresenter.getExtraInfo();
            String playingAlbumId = extInfo.getVideoId();
            Map<String, List<ViewPoint>> viewPointsMap = extInfo.getViewPoints();
            if (!TextUtils.isEmpty(playingAlbumId) && !com.velreren.baselib.utils.aux.c(viewPointsMap)) {
                List<ViewPoint> viewPointList = viewPointsMap.get(playingAlbumId);
                view.setViewPoints(viewPointList);
            } else {
                view.setViewPoints(null);
            }
        }
    }

    @Override
    public void setVisibilityFlags(boolean visible, boolean flag) {
        if (enabled) {
            view.updateControls(visible, flag);
        }
    }

    @Override
    public boolean isInteractive() {
        return interactController != null && interactController.isAudioComplete();
    }

    @Override
    public void setView(ComponentView view) {
        this.view = view;
        viewRequiresRefresh = true;
    }
}
