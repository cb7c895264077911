package org.velreren.basecard.common.video.player.abs;

import org.velreren.basecard.common.video.constants.CardVideoWindowMode;

/**
 * Hears a card video player's state changes.
 */
public interface CardVideoPlayerConfig {
    void notifyWindowModeChanged(ICardVideoPlayer player, CardVideoWindowMode newMode, CardVideoWindowMode oldMode);
}
