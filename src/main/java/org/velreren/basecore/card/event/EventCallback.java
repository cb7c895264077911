package org.velreren.basecore.card.event;

/**
 * One of the callback roles a CardListEventListener takes for the card list.
 */
public interface EventCallback {
}
