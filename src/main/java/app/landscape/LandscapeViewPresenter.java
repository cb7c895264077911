package app.landscape;

import android.util.Pair;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import app.player.model.BaseTips;
import app.ui.panel.MovieTrack;
import bullettime.BulletTimeGestureListener;

/**
 * The landscape player's control presenter as its helpers see it: the gesture layer, the control
 * panels and tips, and the speed tip that the fast-forward bubble and the bottom bar raise.
 */
public interface LandscapeViewPresenter {

    /** Shows the long-press speed guide tip. */
    void showSpeedTip();

    /** Whether a seek gesture may run now. */
    boolean isSeekAllowed();

    void setGestureEnabled(boolean enabled);

    void setEventHandler(BulletTimeGestureListener eventHandler);

    PlayerInfo getNullablePlayerInfo();

    void showTips(BaseTips tips);

    void attachContainer(ViewGroup parent, boolean isLandscape, Pair<Integer, Integer> padding);

    void onPanelHidden();

    void onVideoReady();

    void refreshPanelFlags();

    boolean isPanelBlocked();

    void updateMovieTrack(MovieTrack movieTrack);

    void setControlsEnabled(boolean enabled);
}
