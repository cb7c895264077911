package org.velreren.basecard.common.video;

import android.os.Bundle;
import android.view.View;

import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecard.common.video.view.interfaces.ICardVideoView;

/**
 * Card video view of the defaults family (common/video/defaults): a video view whose layers are
 * {@link ICardVideoLayer}s. It is an {@link ICardVideoView}, so the shared event dispatcher takes it.
 * The layers ask some members under a second name; those forward to the first one.
 */
public interface CardVideoView extends ICardVideoView {

    CardVideoDataProvider getDataProvider();

    /** The dispatcher of the data provider, or null without one. */
    CardVideoEventDispatcher getEventDispatcher();

    CardVideoController getPlayer();

    CardVideoPlayInfo getPlayInfo();

    /** The page that hosts the card list. */
    CardVideoPage getHost();

    boolean isFeatureEnabled(int feature);

    boolean isWindowModeLocked();

    /** Sends a layer event to the layers of this view. */
    void dispatchLayerEvent(ICardVideoLayer from, View view, int what, Bundle args);

    /** The control of the player's panel, or null when the view has none. */
    PlayerController getPlayerController();

    default boolean hasAbility(int feature) {
        return isFeatureEnabled(feature);
    }

    default CardVideoController getController() {
        return getPlayer();
    }

    default CardVideoPage getVideoPage() {
        return getHost();
    }

    default void sendLayerAction(ICardVideoLayer from, View view, int what, Bundle args) {
        dispatchLayerEvent(from, view, what, args);
    }
}
