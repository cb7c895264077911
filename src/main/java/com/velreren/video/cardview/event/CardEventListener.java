package com.velreren.video.cardview.event;

/**
 * The name the list-row adapters (event themes, TV live) give the card click receiver; the same
 * contract as CardListenerEvent.
 */
public interface CardEventListener extends CardListenerEvent {
}
