package com.iqiyi.hcim.connector;

/**
 * A frame written to the IM connection: its bytes, and the same as a string for the writer's
 * text path. Every frame starts with MAGIC, and the reader finds frame starts by it.
 */
public abstract class Mana {

    /**
     * Frame marker. The IM server's own marker value is not in this tree, so 0x7E is this
     * project's choice; client and server must agree on it before the connection works.
     */
    public static final byte MAGIC = (byte) 0x7E;

    public static final String CHARSET_UTF8 = "UTF-8";

    public abstract byte[] toByteArray();

    public abstract String toStream();
}
