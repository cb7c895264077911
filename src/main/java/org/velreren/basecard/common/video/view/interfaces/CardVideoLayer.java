package org.velreren.basecard.common.video.view.interfaces;

import android.view.View;

import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;

/**
 * One layer of a card video view (bars, loading, pause button ...): bound to its view, it hears the
 * player's events and the other layers' actions.
 */
public interface CardVideoLayer {
    void setController(ICardVideoView controller);

    /** @return whether the layer takes the touch on v itself */
    boolean onInterceptView(View v);

    void release();

    /** Back to the start state, for a new video. */
    default void reset() {
    }

    void onVideoEvent(CardVideoEvent event);

    void onLayerAction(CardVideoLayer source, View target, CardVideoLayerParams params);

    CardVideoLayerParams createLayerParams(int type);
}
