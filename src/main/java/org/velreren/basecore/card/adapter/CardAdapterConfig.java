package org.velreren.basecore.card.adapter;

import android.os.Handler;

import org.velreren.basecore.card.callback.CardEventListener;
import org.velreren.basecore.card.callback.CardReceiverRegistry;

/**
 * What a card list adapter shares with its cards and event listeners: the card event listener,
 * the receiver registry and the main and work handlers.
 */
public interface CardAdapterConfig {
    CardEventListener getCardEventListener();

    CardReceiverRegistry getReceiverRegistry();

    Handler getMainHandler();

    Handler getWorkHandler();
}
