/*
 * Callbacks a presenter receives: controller swaps, ad and screen-mode changes, activity pause and
 * resume, picture-in-picture, viewport updates, panel visibility and release. It also inherits the
 * prepared and movie-start listener callbacks.
 */
package player.panel2;

import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;

import app.player4.ViewportChangeInfo;

public interface PlayerEventListener extends IOnPreparedListener, IOnMovieStartListener {
    void setPlayerController(PlayerController playerController);
    void setAdShowing(boolean adShowing);
    void onScreenModeChanged(boolean fullScreen);
    void onRelease();
    void onActivityPause();
    void onActivityResume();
    void onPipModeChanged(boolean pipMode);
    void onDataUpdated(ViewportChangeInfo info);
    void onPanelShown();
    void onVisibilityChanged(boolean visible);
}
