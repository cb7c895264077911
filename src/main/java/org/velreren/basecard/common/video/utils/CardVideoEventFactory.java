package org.velreren.basecard.common.video.utils;

import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.view.interfaces.ICardVideoView;

/**
 * Builds the action arguments the layers of a card video view send to its action listener.
 */
public final class CardVideoEventFactory {
    private CardVideoEventFactory() {
    }

    /** Arguments for an action of the given type, or null without a video view to act on. */
    public static CardVideoActionArgs createActionArgs(int type, ICardVideoView videoView) {
        if (videoView == null) {
            return null;
        }
        return new CardVideoActionArgs(type);
    }
}
