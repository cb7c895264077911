package org.velreren.basecore.card;

import org.velreren.basecore.card.model.Card;

/**
 * Holds the parsed card model a card item shows; the adapter reads its show type, sub show type
 * and internal name to pick the item's event listeners.
 */
public class CardModelHolder {
    public Card card;
}
