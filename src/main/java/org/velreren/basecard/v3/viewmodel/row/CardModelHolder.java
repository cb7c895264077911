package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.v3.data.Card;

/**
 * Holds the card whose rows a row model shows.
 */
public class CardModelHolder {
    private final Card card;

    public CardModelHolder(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }
}
