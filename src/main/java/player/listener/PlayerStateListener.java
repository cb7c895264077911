/*
 * Declares one callback that receives a boolean playing flag when it changes.
 */
package player.listener;

public interface PlayerStateListener {
    void onPlayingChanged(boolean isPlaying);
}
