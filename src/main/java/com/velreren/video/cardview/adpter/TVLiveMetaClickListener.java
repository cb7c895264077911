package com.velreren.video.cardview.adpter;

import android.view.View;

import com.velreren.video.cardview.event.CardListenerEvent;

import org.velreren.basecore.card.model.item._B;

/**
 * Click on the meta of a TV live row that is on air: asks the adapter's listener to play it.
 */
class TVLiveMetaClickListener implements View.OnClickListener {

    private final TVLiveCardAdapter adapter;
    private final _B item;

    TVLiveMetaClickListener(TVLiveCardAdapter adapter, _B item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCardEvent(v, new CardListenerEvent.EventData(
                    CardListenerEvent.EventData.EventCode.START_PLAYER, adapter.dataHelper, item));
        }
    }
}
