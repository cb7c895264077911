package org.velreren.basecore.card.event;

/**
 * Gives the event listener for a card by its internal name, show type, sub show type and arch tag
 * id; null when it has none.
 */
public interface CardEventProvider {
    CardListEventListener getEventListener(String cardModelName, int showType, int subshowType, int archTagId);
}
