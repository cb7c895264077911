/*
 * Type-length-value field that a subclass's fill sets before Packet.build writes it.
 */
package app.packet;

public abstract class Attribute {

    public byte type;
    public byte valueLength;
    public byte[] value;

    public abstract void fill() throws Exception;
}
