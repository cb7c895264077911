package org.velreren.basecard.v3.event;

/**
 * Binds the events of a card's views; row and item models take it when they bind their data.
 */
public interface EventBinder {
}
