package com.velreren.video.cardview.event;

import android.view.View;

/**
 * Receiver of the card rows' clicks: what to do (EventData.code), who sent it (the card's data
 * helper, or the row's own handler), the item clicked and its position.
 */
public interface CardEventListener {

    void onCardEvent(View view, CardListenerEvent.EventData data);
}
