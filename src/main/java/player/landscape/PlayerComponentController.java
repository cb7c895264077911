/*
 * Presenter for the landscape middle panel. It creates or adopts a PlayerPanelContract, forwards
 * visibility, config and click-listener calls to it, and turns the panel's play and full-screen
 * requests into PlayerController commands and callback notifications. The full-screen state lives
 * here and changes only through onPlayingChanged. A volatile enabled flag, cleared first in
 * release, makes many forwarding calls do nothing afterwards.
 */
package player.landscape;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import app.player4.PlayerController;
import app.player4.ViewportChangeInfo;
import app.player9.FullPlayerCallback;
import app.player11.RequestParamFactory;
import player.component.DataListener;

public class PlayerComponentController implements PlayerLandscapeContract<PlayerPanelContract> {

    private Activity activity;
    private PlayerPanelContract panel;

    // 依赖外部组件
    private PlayerController playerController;

    private long currentTime;
    private FullPlayerCallback fullPlayerCallback;
    private boolean fullScreen;

    /**
     * Volatile, so a release on one thread is seen by calls on another. Nothing sets it back to
     * true, so a released controller stays disabled.
     */
    private volatile boolean enabled = true;

    @Override
    public void setControlsVisible(boolean b, boolean animated) {
        // Not gated by enabled; only the null check applies after release.
        if(panel != null) {
            panel.setControlsVisible(b, animated);
        }
    }

    @Override
    public void showComponent(boolean animated) {
        PlayerPanelContract p = panel;
        if (enabled && p != null) {
            // This and other enabled-guarded calls read panel once and skip it when it is null.
            p.show(animated);
        }
    }

    @Override
    public void setPlayerDataProvider(FullPlayerCallback callback) {
        this.fullPlayerCallback = callback;
    }

    @Override
    public ViewGroup.MarginLayoutParams getLayoutParamsCopy() {
        return panel != null ? panel.getLayoutParamsCopy(): null;
    }

    @Override
    public void setPanelVisibleWithBundle(boolean fixed, boolean show,
                                          boolean animEnable, Bundle data) {
        PlayerPanelContract p = panel;
        if (enabled && p != null) {
            // Always passes animated=true. show and animEnable fill the panel's third and fourth
            // parameters, which MiddleControlComponent reads as animEnable and compat.
            p.applyPanelVisibility(fixed, true, show, animEnable, data);
        }
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public Bundle requestBundle(String key, int requestType, String tag, Bundle bundle) {
        return panel != null ? panel.requestBundle(key, requestType, tag, bundle): null;
    }

    public PlayerComponentController(Activity activity, RelativeLayout containerLayout,
                                     PlayerController playerController, ComponentView panelComponent) {
        this.activity = activity;
        this.playerController = playerController;
        PlayerPanelContract panel;
        // A null or default panel component is replaced by a MiddleControlComponent in the given
        // container. Any other component must implement PlayerPanelContract or the cast throws
        // ClassCastException. The panel receives this presenter before it is stored.
        if(panelComponent == null || BaseComponentHelper.isDefault(panelComponent)) {
            panel  = new MiddleControlComponent(activity, containerLayout);
        } else {
            panel = (PlayerPanelContract)panelComponent;
        }
        panel.setPresenter(this);
        setPanel(panel);
    }

    @Override
    public void playOrPause(boolean isPlay) {
        if(!enabled) {
            return;
        }
        // Each command carries a user request built from a fixed tag, one for start and one for
        // pause.
        if (isPlay) {
            playerController.start(RequestParamFactory.createUserRequest("lbmp.start"));
        } else {
            playerController.pause(RequestParamFactory.createUserRequest("lbmp.pause"));
        }
    }

    @Override
    public FullPlayerCallback getDataSource() {
        return fullPlayerCallback;
    }

    @Override
    public void onViewportChanged(ViewportChangeInfo viewportChangeInfo) {

    }

    @Override
    public void setTitleVisible(boolean titleVisible) {
        if(!enabled) {
            return;
        }
        PlayerPanelContract p = panel;
        if(p != null) {
            p.setTitleVisible(titleVisible);
        }
    }

    @Override
    public void setVideoConfig(long config, Long functionConfig,
                               VideoViewPropertyConfig propertyConfig) {
        if(!enabled) {
            return;
        }
        // The config is kept in currentTime, which release resets to 0. Every call runs
        // initComponent, which for MiddleControlComponent inflates the layout again, whereas
        // modifyConfig refreshes only on a change.
        this.currentTime = config;
        PlayerPanelContract p = panel;
        if (p == null) {
            return;
        }
        p.initComponent(config);
        p.setFunctionConfig(functionConfig);
        p.setPropertyConfig(propertyConfig);

    }

    @Override
    public boolean isComponentVisible() {
        // With no panel, as after release, the component reports visible.
        return panel != null ? panel.isComponentVisible() : true;
    }

    @Override
    public boolean isPlaying() {
        // Returns false without a player controller.
        return playerController != null && playerController.isPlaying();
    }

    @Override
    public boolean isShowing() {
        PlayerPanelContract p = panel;
        // Returns false after release or without a panel.
        return enabled && p != null && p.isShowing();
    }

    @Override
    public  boolean isLocked() {
        PlayerPanelContract p = panel;
        return enabled && p != null && p.isLocked();
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        // Not gated: the value is stored as fullScreen and passed to the callback even after
        // release.
        fullScreen = playing;
        if (fullPlayerCallback != null) {
            fullPlayerCallback.onPlayingChanged(playing);
        }
    }

    @Override
    public void modifyConfig(long config) {
        if(!enabled) {
            return;
        }
        PlayerPanelContract p = panel;
        if (p != null) {
            p.modifyConfig(config);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        PlayerPanelContract p = panel;
        if (enabled && p != null) {
            p.onVideoSizeChanged();
        }
    }

    @Override
    public void hideComponent(boolean animated) {
        PlayerPanelContract p = panel;
        if (enabled && p != null) {
            p.hide(animated);
        }
    }

    @Override
    public void setPanel(PlayerPanelContract panel) {
        this.panel = panel;
    }

    @Override
    public void release() {
        // enabled is cleared before the panel is released, so gated calls stop first; the panel
        // then detaches its views.
        enabled = false;
        activity = null;
        if(panel != null) {
            panel.release();
            panel = null;
        }

        currentTime = 0;
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        // Forwards only while a panel exists and is not gated by enabled.
        if (panel != null) {
            panel.setPlayerComponentClickListener(listener);
        }
    }


}
