package org.velreren.basecard.v3.event;

/**
 * Details of a card event handed to the card event listener with the event's name and position.
 */
public class CardEventInfo {
}
