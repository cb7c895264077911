package org.velreren.basecore.card.callback;

import android.content.IntentFilter;

import org.velreren.basecore.card.item.CardItem;

/**
 * Registers a card holder for the broadcasts its filters name: local (in-app) broadcasts or system
 * broadcasts.
 */
public interface CardReceiverRegistry {
    void registerLocalReceiver(CardItem.CardItemHolder holder, IntentFilter[] filters);

    void registerSystemReceiver(CardItem.CardItemHolder holder, IntentFilter[] filters);
}
