package com.velreren.video.cardview.model;

import com.velreren.video.cardview.event.CardListenerEvent;

/**
 * One card of a card page as its adapters see it: the rows' clicks name it as their source, and
 * the page sets the listener its clicks go to.
 */
public class CardDataHelper {

    private CardListenerEvent cardListenerEvent;

    public void setCardListenerEvent(CardListenerEvent listener) {
        this.cardListenerEvent = listener;
    }

    public CardListenerEvent getCardListenerEvent() {
        return cardListenerEvent;
    }
}
