/*
 * Links the player, a LandscapeCallback and the bottom-bar view. Unless the property config asks
 * for a custom component view, the constructor attaches a supplied non-default component, or else
 * a new VerticalBaseBottomComponent, and links the two both ways. Most methods forward to the view
 * after a null check. Queries read the player or callback and return false or 0 when either is
 * absent. release nulls the player and view, so later calls get those defaults.
 */
package app.player.bottom;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import java.util.LinkedList;
import java.util.Queue;

import app.player.capability.PassportHelper2;
import app.player4.PlayerController;
import app.player9.LandscapeCallback;
import app.player11.Logger2;
import app.player11.RequestParamFactory;

import player.component.DataListener;
import player.component.ViewComponent;

public class VerticalBaseBottomPresenter implements PlayerControl<PlayerViewContract> {
    private Activity activity;
    private PlayerController player;
    private PlayerViewContract componentView;
    private LandscapeCallback controller;
    /**
     * Returned by isComponentShown: set true by setView and onMovieStart, and false by
     * showComponent.
     */
    private boolean componentEnabled = true;
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    public VerticalBaseBottomPresenter(Activity activity,
                                       RelativeLayout parentLayout,
                                       PlayerController player,
                                       ComponentView customPlayComponent,
                                       VideoViewConfig playViewConfig) {
        this.activity = activity;
        this.player = player;

        boolean isCustomComponentView = false;
        if (playViewConfig != null) {
            VideoViewPropertyConfig videoViewPropertyConfig = playViewConfig.getVideoViewPropertyConfig();
            if (videoViewPropertyConfig != null) {
                isCustomComponentView = videoViewPropertyConfig.isCustomComponentView();
            }
        }

        // With a custom component view configured, nothing is attached here, and the
        // view-forwarding methods do nothing until setView is called.
        if (!isCustomComponentView) {
            PlayerViewContract componentView;
            if (customPlayComponent != null && !BaseComponentHelper.isDefault(customPlayComponent)) {
                componentView = (PlayerViewContract) customPlayComponent;
            } else {
                componentView = new VerticalBaseBottomComponent(activity, parentLayout);
            }
            componentView.setPresenter(this);
            setView(componentView);
        }
    }


    @Override
    public void setView(PlayerViewContract componentView) {
        this.componentView = componentView;
        componentEnabled = true;
    }

    @Override
    public void setDataListener(LandscapeCallback controller) {
        this.controller = controller;
    }

    @Override
    public void showComponent(boolean cleanMode, boolean ad) {
        // The ad flag is passed as show's second argument.
        if (componentView == null) {
            Logger2.log("VerticalViewPresenterImpl", "VerticalBaseBottomPresenter showComponent, component is null");
            return;
        }
        componentView.show(cleanMode, ad);
        componentEnabled = false;
    }

    /**
     * Proceeds only when isLoading() and isMoviePrepared() are both true, which read the
     * callback's isPortrait() and isCompleted(). A logged-out user is sent to login and nothing
     * else happens. Otherwise, if the callback's isLoadingShown() is false, its buffer flag is set
     * and the view refreshes its danmaku entry; if true, the callback's speed is set to 0.
     */
    @Override
    public void resume() {
        boolean isLoadingShown = isLoading();
        boolean isMoviePrepared = isMoviePrepared();

        if (!isLoadingShown || !isMoviePrepared) {
            return;
        }

        boolean isMovieStart = isCompleted();
        boolean isLogin = PassportHelper2.isLogin();
        if (!isLogin) {
            PassportHelper2.toLoginActivity(activity, "ppc_play", "block-tucaou", "608241_inputicon_click", false);
            return;
        }

        if (!isMovieStart) {
            setControllerState(true);
            if (componentView != null) {
                componentView.hideControls();
            }
        } else if (controller != null) {
            controller.setSpeed(0);
        }
    }

    @Override
    public void onVideoChanged(long functionConfig, Long volume, VideoViewPropertyConfig propertyConfig) {
        ViewComponent viewComponent = this.componentView;
        if (viewComponent != null) {
            // initComponent runs first, so the view's widgets exist before the function and
            // property configs are passed on.
            viewComponent.initComponent(functionConfig);
            this.componentView.setFunctionConfig(volume);
            this.componentView.setPropertyConfig(propertyConfig);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        if (this.componentView != null) {
            // The default component treats this int as a playback position.
            this.componentView.setOrientation(orientation);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (componentView != null) {
            // The mute state is passed to the view's setLocked.
            componentView.setLocked(isMute);
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
        if (componentView != null) {
            // The lock state is passed to the view's setPanelVisible.
            componentView.setPanelVisible(isLocked);
        }
    }

    @Override
    public void setAdVisible(boolean isVisible) {
        if (componentView != null) {
            // The flag is passed to the view's setFullScreen, which the default component treats
            // as the play state.
            componentView.setFullScreen(isVisible);
        }
    }

    @Override
    public boolean isLoading() {
        // Reads the callback's isPortrait(); false with no callback.
        return (controller != null) && controller.isPortrait();
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public boolean isCompleted() {
        // Reads the callback's isLoadingShown(); false with no callback.
        return (controller != null) && controller.isLoadingShown();
    }

    @Override
    public void seekTo(long position) {
        if (componentView != null && componentView != null) {
            componentView.seekTo(position);
        }
    }

    public void setControllerState(boolean visible) {
        LandscapeCallback controller = this.controller;
        if (controller != null) {
            controller.setBufferVisible(visible);
        }
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public boolean isAudioMode() {
        return player != null && player.isAudioMode();
    }

    @Override
    public boolean isCleanMode() {
        return componentView != null && componentView.isCleanMode();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isShowing() {
        return componentView != null && componentView.isShowing();
    }

    @Override
    public void updateTime(long functionCode) {
        if (componentView != null) {
            // The code is applied as a new function config through modifyConfig.
            componentView.modifyConfig(functionCode);
        }
    }

    @Override
    public boolean isComponentShown() {
        return componentEnabled;
    }

    @Override
    public boolean isMoviePrepared() {
        // Reads the callback's isCompleted(); false with no callback.
        return (controller != null) && controller.isCompleted();
    }

    @Override
    public void onActivityResume() {
        if (componentView != null) {
            componentView.onActivityResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (componentView != null) {
            componentView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMovieStart() {
        if (componentView == null) {
            Logger2.log("VerticalViewPresenterImpl", "VerticalBaseBottomPresenter onMovieStart, component is null");
            return;
        }

        // The view is used through its movie-start listener type.
        IOnMovieStartListener movieStartListener = componentView;
        movieStartListener.onMovieStart();
        componentEnabled = true;
    }

    @Override
    public void hideComponent(boolean animate) {
        if (componentView != null) {
            componentView.hide(animate);
        }
    }

    @Override
    public void playOrPause(boolean shouldPlay) {
        // Without a view, the player is not touched at all.
        if (componentView == null) {
            return;
        }

        // Start and pause carry a user-request tag, and the callback is told only after the player
        // call.
        if (shouldPlay) {
            // player is used without a null check; after release player is null, so
            // this throws if a view remains.
            player.start(RequestParamFactory.createUserRequest("vbbp.start"));
            if (controller != null) {
                controller.onPlayRequested();
            }
        } else {
            player.pause(RequestParamFactory.createUserRequest("vbbp.pause"));
            if (controller != null) {
                controller.onPauseRequested();
            }
        }
    }


    @Override
    public void release() {
        // The callback and any click listener stay set; only the activity, player and view are
        // cleared.
        activity = null;
        player = null;

        if (componentView != null) {
            componentView.release();
            componentView = null;
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        if (componentView != null) {
            componentView.setPlayerComponentClickListener(listener);
        }
    }

}
