package com.velreren.video.cardview.adpter;

import android.view.View;

import com.velreren.video.cardview.event.CardListenerEvent;

import org.velreren.basecore.card.model.item._B;

/**
 * Click on an event-theme row's subtitle: asks the adapter's listener to open that row's topic.
 */
class PopupCallback implements View.OnClickListener {

    private final EventThemeCardAdapter adapter;
    private final _B item;

    PopupCallback(EventThemeCardAdapter adapter, _B item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.eventListener != null) {
            adapter.eventListener.onCardEvent(v, new CardListenerEvent.EventData(
                    CardListenerEvent.EventData.EventCode.START_TOPIC, adapter.cardConfig, item));
        }
    }
}
