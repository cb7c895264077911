package org.velreren.basecore.card.callback;

/**
 * Listener a CardAdapter hands to every card holder and card binding for the card's events.
 */
public interface CardEventListener {
}
