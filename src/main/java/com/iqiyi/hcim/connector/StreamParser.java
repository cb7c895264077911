package com.iqiyi.hcim.connector;

/**
 * Where NexusReader's frame parser stands in the byte stream.
 */
public final class StreamParser {

    private StreamParser() {
    }

    public enum Event {
        /** Skipping bytes until a frame marker (Mana.MAGIC). */
        VOID_BYTE,
        /** After the marker: reading the business bytes. */
        BUSINESS,
        /** Reading the rest of the 12-byte header (Spell). */
        HEADER,
        /** Header read: the body starts. */
        BODY_START,
        /** Reading the remaining body bytes. */
        BODY_REMAIN
    }
}
