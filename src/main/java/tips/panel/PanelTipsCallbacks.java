/*
 * Joins player event and tips-holder callbacks into one interface.
 */
package tips.panel;

import paneltips.PanelTipsHolder;

import player.panel2.PlayerEventListener;

public interface PanelTipsCallbacks extends PlayerEventListener, PanelTipsHolder.Callback {
}
