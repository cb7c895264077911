/*
 * Callbacks a panel uses to reach its host; BasePresenter forwards full-screen changes and panel
 * visibility through setFullScreen and setPanelVisible.
 */
package player.panel;

import android.content.res.Configuration;

import app.player.splitscreen.SplitScreenAnimationListener;

public interface PlayerViewCallback {
    void onEvent(int type, Object obj);

    void onDispatchEvent(int type, int arg1, Object data);

    void setOrientation(SplitScreenAnimationListener orientation);

    void setPanelVisible(boolean visible, int panelType);

    void setFullScreen(boolean full);

    void onRetry();

    void onConfigurationChanged(Configuration configuration);

    void onStateChanged(int state, boolean error, Object params);

    boolean isLocked();
}
