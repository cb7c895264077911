package com.iqiyi.nexus.packet;

import com.iqiyi.hcim.connector.Mana;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A packet queued on the nexus connection. The writer sends its frame (toMana) when it has one,
 * else its text (toXML) behind a frame header.
 */
public abstract class NexusPacket {

    private static final String ID_PREFIX = Long.toString(System.nanoTime() & 0xFFFFF, 36) + "-";
    private static final AtomicLong ID_COUNTER = new AtomicLong();

    private String packetID;

    /** Unique within this process; given on first use. */
    public synchronized String getPacketID() {
        if (packetID == null) {
            packetID = ID_PREFIX + ID_COUNTER.incrementAndGet();
        }
        return packetID;
    }

    /** The packet as a ready frame, or null when it is sent as text. */
    public Mana toMana() {
        return null;
    }

    public abstract String toXML();
}
