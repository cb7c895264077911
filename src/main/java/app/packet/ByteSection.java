/*
 * Length-prefixed byte block that Packet.build resets, then writes out.
 */
package app.packet;

public abstract class ByteSection {

    public byte length;
    public byte[] payload;

    public abstract void reset();
}
