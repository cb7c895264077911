/*
 * Abstract base joining the player state, VR render, player UI and gravity detector listener
 * interfaces in one type.
 */
package app.player4;

import gravity.GravityDetectorListener;
import player.listener.PlayerStateListener;
import player.listener.PlayerUiListener;
import vr.VrRenderListener;

public abstract class PlayerAdapter implements PlayerStateListener, VrRenderListener, PlayerUiListener,
        GravityDetectorListener {
}
