/*
 * Contract for the presenter of the landscape middle panel, combining component-presenter,
 * player-state and bundle-request roles. The panel calls back into it for playing and full-screen
 * state and for play or pause, while the host drives visibility and config through it.
 */
package player.landscape;

import android.os.Bundle;
import android.view.ViewGroup;

import com.iqiyi.videoview.player.VideoViewPropertyConfig;

import app.player9.BundleRequester;
import player.listener.PlayerStateListener;

public interface PlayerLandscapeContract<T extends PlayerPanelContract>
        extends ComponentPresenter<T>,
        PlayerStateListener, BundleRequester {
    void setPanelVisibleWithBundle(boolean fixed, boolean show, boolean animEnable, Bundle data);

    void setTitleVisible(boolean titleVisible);

    void setControlsVisible(boolean b, boolean animated);

    ViewGroup.MarginLayoutParams getLayoutParamsCopy();

    void playOrPause(boolean flag);

    /**
     * 是否为全屏
     */
    boolean isFullScreen();

    /**
     * 当前player组件是否显示
     */
    boolean isComponentVisible();

    boolean isPlaying();

    boolean isLocked();

    void setVideoConfig(long config, Long functionConfig, VideoViewPropertyConfig aVideoViewPropertyConfig);
}
