/*
 * Adapts an existing Mana to the NexusPacket type: toMana hands back the wrapped instance, and
 * toXML returns its toStream text, or null when no Mana was given.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.nexus.packet.NexusPacket;

public class PacketConverter extends NexusPacket {

    private final Mana mana;

    public PacketConverter(Mana mana) {
        this.mana = mana;
    }

    public Mana getMana() {
        return mana;
    }

    @Override
    public Mana toMana() {
        return mana;
    }

    @Override
    public String toXML() {
        if (mana != null) {
            return mana.toStream();
        }
        return null;
    }
}
