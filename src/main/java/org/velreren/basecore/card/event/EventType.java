package org.velreren.basecore.card.event;

/**
 * Card event type codes, in two kinds: DEFAULT (clicks the card system knows) and CUSTOM
 * (business events). Each business extends this class and the two kinds with its own codes.
 */
public class EventType {

    /** Codes of the card system's own click events. */
    public static class DEFAULT {
    }

    /** Codes of business-defined events. */
    public static class CUSTOM {
    }
}
