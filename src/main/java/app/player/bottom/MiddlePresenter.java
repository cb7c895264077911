/*
 * Connects the player to a middle panel component. The constructor picks a supplied non-default
 * component view or creates a MiddleComponent, links the two both ways and marks the presenter
 * ready. Most calls are forwarded only while componentReady is true; updateProperties initializes
 * the component with a config, and updateTime later passes configs to modifyConfig. componentShown
 * is a flag kept by the presenter itself: setPresenter and onMovieStart set it, and showComponent
 * clears it. release clears readiness before releasing the component, so later calls that check
 * the flag do nothing.
 */
package app.player.bottom;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import java.util.LinkedList;
import java.util.Queue;

import app.player4.PlayerController;

import app.player9.LandscapeCallback;

import logging.PlayerLog;

import player.component.DataListener;

public class MiddlePresenter implements PanelViewContract<PanelContract> {
    private Activity activity;
    private PlayerController playerInfo;

    /**
     * Raw config from the last updateProperties call; release resets it to 0.
     */
    private long movieId;
    private PanelContract component;

    private boolean componentShown = true;
    /**
     * Declared volatile, so a write in setPresenter or release is visible to reads on other
     * threads.
     */
    private volatile boolean componentReady = false;//组件状态
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    private boolean suspended = false;
    private LandscapeCallback listener;

    public MiddlePresenter(Activity activity, RelativeLayout relativeLayout, PlayerController playerInfo, ComponentView componentView, VideoViewConfig config) {
        this.activity = activity;
        this.playerInfo = playerInfo;
        // A null config or null property config counts as non-custom. With the custom flag set, no
        // component is attached, componentReady stays false and guarded calls do nothing.
        VideoViewPropertyConfig propertyConfig = config != null ? config.getVideoViewPropertyConfig() : null;
        boolean isCustomView = propertyConfig != null && propertyConfig.isCustomComponentView();
        if (!isCustomView) {
            PanelContract middleComponent;
            // A supplied view is used only when BaseComponentHelper reports it is not the default;
            // it must also implement PanelContract, or the cast throws.
            if (componentView != null && !BaseComponentHelper.isDefault(componentView)) {
                middleComponent = (PanelContract) componentView;
            } else {
                middleComponent = new MiddleComponent(activity, relativeLayout);
            }
            // Wires both directions: the component gets this presenter as its owner, then
            // setPresenter stores the component and marks readiness.
            middleComponent.setPresenter(this);
            setPresenter(middleComponent);
        }
    }

    // ---------------------------------- implement presenter start ----------------------------------

    @Override
    public void setPresenter(PanelContract component) {
        this.component = component;
        componentShown = true;
        // Readiness means only that the component is non-null.
        componentReady = null != component;
    }

    @Override
    public void setDataListener(LandscapeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void hidePanel() {
        suspended = false;
        if (component != null) {
            component.hidePanel();
        }
    }


    @Override
    public void setPanelEnabled(boolean isEnabled) {
        if (component != null) {
            // The enabled flag is passed to setPanelLocked unchanged.
            component.setPanelLocked(isEnabled);
        }
    }

    @Override
    public void updateProperties(long config,Long functionConfig, VideoViewPropertyConfig property) {
        if (componentReady && component != null) {
            movieId = config;
            // initComponent rebuilds the component's views from the config before the function and
            // property configs are applied.
            component.initComponent(config);
            component.setFunctionConfig(functionConfig);
            component.setPropertyConfig(property);
        }
    }

    @Override
    public void setPanelFullScreen(boolean isFullMode) {
        if (component != null) {
            component.setPanelFullScreen(isFullMode);
        }
    }

    @Override
    public void updateTime(long config) {
        if (componentReady) {
            // Only readiness is checked; setPresenter and release keep readiness false whenever
            // the component is null.
            component.modifyConfig(config);
        }
    }


    @Override
    public boolean isShowing() {
        if (componentReady) {
            return component.isShowing();
        }
        return false;
    }

    @Override
    public boolean isComponentShown() {
        return componentShown;
    }

    @Override
    public void onMovieStart() {
        if (component == null) {
            PlayerLog.log("VerticalViewPresenterImpl", "VerticalBaseMiddlePresenter onMovieStart, component is null");
            return;
        }
        // componentShown returns to true only when a ready component receives the callback.
        if (componentReady) {
            component.onMovieStart();
            componentShown = true;
        }
    }

    @Override
    public void showComponent(boolean isShow, boolean isAbort) {
        if (component == null) {
            PlayerLog.log("VerticalViewPresenterImpl", "VerticalBaseMiddlePresenter showComponent, component is null");
            return;
        }
        if (componentReady) {
            component.show(isShow, isAbort);
            // componentShown becomes false after any show call, whichever way isShow points.
            componentShown = false;
        }
    }

    @Override
    public void hideComponent(boolean isAbort) {
        if (componentReady) {
            component.hide(isAbort);
        }
    }

    @Override
    public void release() {
        // Readiness is cleared first, so guarded calls stop forwarding before the component is
        // released and dropped.
        componentReady = false;
        activity = null;
        if (component != null) {
            component.release();
            component = null;
        }
        movieId = 0;
    }

    @Override
    public void setPlayerComponentClickListener(DataListener clickListener) {
        if (componentReady) {
            // Without a ready component the listener is dropped, not kept for a later component.
            component.setPlayerComponentClickListener(clickListener);
        }
    }

    @Override
    public void setPanelShown(boolean isVisible) {
        if (null != component) {
            component.setPanelShown(isVisible);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (component != null) {
            component.onConfigurationChanged(newConfig);
        }
    }

    // ---------------------------------- implement presenter end ----------------------------------
}
