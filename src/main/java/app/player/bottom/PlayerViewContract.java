/*
 * Declares the player view calls a player control drives: lock, orientation, hiding controls,
 * panel visibility, full screen, seeking, a clean-mode query, resume and configuration changes.
 */
package app.player.bottom;

import android.content.res.Configuration;

public interface PlayerViewContract<T extends PlayerControl> extends ComponentView<T> {

    void setLocked(boolean isLocked);

    void setOrientation(int orientation);

    void hideControls();

    void setPanelVisible(boolean show);

    void setFullScreen(boolean isFullscreen);

    void seekTo(long time);

    boolean isCleanMode();

    /**
     * resume when activity resume
     */
    void onActivityResume();

    void onConfigurationChanged(Configuration newConfig);
}
