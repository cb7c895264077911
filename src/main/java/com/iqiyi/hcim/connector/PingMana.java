/*
 * Ping packet of three bytes: the magic byte, then two zero bytes where a Spell header carries the
 * business code, matching BUSINESS_PING.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.HCTools;

class PingMana extends Mana {

    private static final byte[] header = new byte[]{Mana.MAGIC, 0x0, 0x0};

    @Override
    public byte[] toByteArray() {
        // The same static array is returned on every call, so callers must not change it.
        return header;
    }

    @Override
    public String toStream() {
        try {
            return new String(toByteArray(), CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String toString() {
        return HCTools.toString(toByteArray());
    }
}
