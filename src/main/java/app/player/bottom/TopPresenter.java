/*
 * Connects the player to the top bar component. It picks a supplied non-default component view or
 * creates a TopComponent and links the two both ways. Depending on the method, calls are forwarded
 * when ready is true or when the component is non-null; updateProperties initializes the component
 * and updateTime passes later configs to modifyConfig. isPanelShowing and attachView consult the
 * landscape callback from setDataListener, reporting its sound mode or asking it to show an effect
 * view or a panel. release drops the context, clears readiness and then releases the component.
 */
package app.player.bottom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import java.util.LinkedList;
import java.util.Queue;

import app.player4.PlayerController;
import app.player4.ViewportChangeInfo;

import app.player9.LandscapeCallback;

import logging.PlayerLog;

import app.bubble.BubbleManager;

import player.component.DataListener;

/**
 * 竖版top播放控制器
 */

public class TopPresenter implements PanelPresenterViewContract<PanelPresenterContract> {

    private Context context;
    private PlayerController playerInfo;

    private PanelPresenterContract component;

    private LandscapeCallback listener;
    private boolean componentShown = true;//是否显示
    private volatile boolean ready = false;
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    public TopPresenter(Activity activity, RelativeLayout relativeLayout, PlayerController playerInfo, ComponentView componentView, VideoViewConfig config) {
        this.context = activity;
        this.playerInfo = playerInfo;
        VideoViewPropertyConfig propertyConfig = config != null ? config.getVideoViewPropertyConfig() : null;
        // When the property config marks a custom view, no component is attached and ready stays
        // false, so guarded calls do nothing.
        boolean isCustomView = propertyConfig != null && propertyConfig.isCustomComponentView();
        if (!isCustomView) {
            PanelPresenterContract topComponent;
            // A supplied view is used only when it is not the default one; it must also implement
            // PanelPresenterContract, or the cast throws.
            if (componentView != null && !BaseComponentHelper.isDefault(componentView)) {
                topComponent = (PanelPresenterContract) componentView;
            } else {
                topComponent = new TopComponent(context, relativeLayout);
            }
            topComponent.setPresenter(this);
            setPresenter(topComponent);
        }
    }

    private boolean isFullLocked() {
        // Without a listener the panel counts as not locked.
        return listener != null && listener.isFullLocked();
    }

    // ---------------------------------- implement presenter start ----------------------------------

    @Override
    public void hidePanel() {
        if (component != null) {
            component.hidePanel();
        }
    }

    @Override
    public void setDataListener(LandscapeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(PanelPresenterContract component) {
        this.component = component;
        componentShown = true;
        // Readiness means only that the component is non-null.
        ready = null != component;
    }

    @Override
    public void showComponent(boolean isShow, boolean isAbort) {
        if (component == null) {
            PlayerLog.log("VerticalViewPresenterImpl", "VerticalBaseTopPresenter showComponent, component is null");
            return;
        }
        if (ready) {
            component.show(isShow, isAbort);
            // componentShown becomes false after any show call, whichever way isShow points.
            componentShown = false;
        }
    }

    @Override
    public void updateProperties(long config,Long functionConfig, VideoViewPropertyConfig property) {
        if (ready && component != null) {
            // initComponent rebuilds the component's views before the function and property
            // configs are applied.
            component.initComponent(config);
            component.setFunctionConfig(functionConfig);
            component.setPropertyConfig(property);
        }
    }

    @Override
    public void setPlayerPanel(ViewportChangeInfo info) {
        if (ready) {
            component.setPlayerPanel(info);
        }
    }


    @Override
    public void setPanelEnabled(boolean isEnabled) {

    }

    @Override
    public boolean isPanelShowing() {
        // The result is the listener's sound mode, or false with no listener; TopComponent.show
        // uses it to decide whether to reveal its icons.
        return null != listener && listener.isSoundMode();
    }

    @Override
    public void attachView(int type, View clickView) {
        // With no listener nothing happens. When BubbleManager is enabled and the screen is not
        // fully locked, showEffectView receives both the type and the clicked view; otherwise only
        // showPanel(type) is called.
        if (listener != null) {
            if (BubbleManager.isEnabled && !isFullLocked()) {
                listener.showEffectView(type, clickView);
            } else {
                listener.showPanel(type);
            }
        }
    }

    @Override
    public boolean isShowing() {
        if (ready) {
            return component.isShowing();
        }
        return false;
    }

    @Override
    public void updateTime(long config) {
        if (ready) {
            component.modifyConfig(config);
        }
    }

    @Override
    public boolean isComponentShown() {
        return componentShown;
    }

    @Override
    public void onActivityResume() {
        if (component != null) {
            component.onActivityResume();
        }
    }

    @Override
    public void onMovieStart() {
        if (component == null) {
            PlayerLog.log("VerticalViewPresenterImpl", "VerticalBaseTopPresenter onMovieStart, component is null");
            return;
        }
        if (ready) {
            component.onMovieStart();
            // componentShown returns to true only when a ready component receives the callback.
            componentShown = true;
        }
    }

    @Override
    public void hideComponent(boolean isAbort) {
        if (ready) {
            component.hide(isAbort);
        }
    }

    @Override
    public void release() {
        context = null;
        // Readiness is cleared before the component is released, so guarded calls stop forwarding
        // first.
        ready = false;
        if (component != null) {
            component.release();
            component = null;
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener clickListener) {
        // Forwards whenever a component exists, without checking readiness.
        if (component != null) {
            component.setPlayerComponentClickListener(clickListener);
        }
    }

    // ---------------------------------- implement presenter end ----------------------------------
}
