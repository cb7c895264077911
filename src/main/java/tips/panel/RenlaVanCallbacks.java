/*
 * Joins player event and holder callbacks, adding keyboard listener attachment.
 */
package tips.panel;

import renlavan.RenlaVanHolder;

import player.panel2.PlayerEventListener;

public interface RenlaVanCallbacks extends PlayerEventListener, RenlaVanHolder.Callback2 {
    void attachKeyboardListener();
}
