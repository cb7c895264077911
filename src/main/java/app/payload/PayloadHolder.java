/*
 * Wraps a byte array and turns it into a name string through PacketEncoder.encode.
 */
package app.payload;

public class PayloadHolder {
    public final byte[] data;

    public PayloadHolder(byte[] data) {
        this.data = data;
    }

    public final String toSafeName() {
        return PacketEncoder.encode(data);
    }
}
