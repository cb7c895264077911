package org.velreren.basecard.common.video;

import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;

/**
 * Supplies a card video view with its event dispatcher.
 */
public interface CardVideoDataProvider {
    CardVideoEventDispatcher getEventDispatcher();
}
