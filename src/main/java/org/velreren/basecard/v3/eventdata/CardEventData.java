package org.velreren.basecard.v3.eventdata;

/**
 * Data a card view carries with an event it raises, handed to the card event listener.
 */
public class CardEventData {
}
