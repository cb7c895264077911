/*
 * Serialises a screen id, timestamp, attribute, sequence number and byte section into one
 * fixed-order byte array wrapped as a Packet. build calls attribute.fill and section.reset itself.
 * It then writes version 1, two screen-id chars, an 8-byte timestamp, 2 reserved bytes, the
 * attribute type, length and value, a 2-byte sequence, 2 reserved bytes, the section length and
 * payload, and a 4-byte field from emptyInt. The fixed parts total 24 bytes, so createDefault,
 * with an empty text and an empty section, yields 24 bytes.
 */
package app.packet;

import app.payload.PacketEncoder;
import app.payload.PayloadHolder;

public class Packet extends PayloadHolder {

    public Packet(byte[] data) {
        super(data);
    }

    public static Packet createDefault() {
        try {
            // Any exception, including one from fill, yields null instead.
            Packet packet = Packet.build("\0\0", 0, new StringAttribute(""), (short) 0, new EmptySection());
            return packet;
        } catch (Exception e) {
            return null;
        }
    }

    public static Packet build(String screenId, long timeStamp,
                               Attribute attribute, short sequence,
                               ByteSection section) throws Exception {
        byte[] version = PacketEncoder.ofByte((byte) 1);
        // These length checks run only when Java assertions are enabled.
        assert version.length == 1;

        // screenId needs at least two chars; a shorter one throws from charAt.
        byte[] screenIdBytes = PacketEncoder.ofChars(screenId.charAt(0), screenId.charAt(1));
        assert screenIdBytes.length == 2;

        byte[] timeStampBytes = PacketEncoder.ofLong(timeStamp);
        assert timeStampBytes.length == 8;

        byte[] reserved = PacketEncoder.zeroShort();
        assert reserved.length == 2;

        attribute.fill();

        byte[] attrTypeBytes = PacketEncoder.ofByte(attribute.type);
        assert attrTypeBytes .length == 1;

        byte[] attrValueLength = PacketEncoder.ofByte(attribute.valueLength);
        assert attrValueLength.length == 1;

        byte[] attrValue = attribute.value.clone();
        assert attrValue.length == (attribute.valueLength & 0xff);

        byte[] sequenceBytes = PacketEncoder.ofShort(sequence);
        assert sequenceBytes.length == 2;

        byte[] reserved2 = PacketEncoder.zeroShort();
        assert reserved2.length == 2;

        section.reset();

        byte[] payloadSectionLengthBytes = PacketEncoder.ofByte(section.length);
        assert payloadSectionLengthBytes.length == 1;

        byte[] payloadSectionPayload = section.payload.clone();
        assert payloadSectionPayload.length == (section.length & 0xff);

        byte[] crc = PacketEncoder.emptyInt();
        assert crc.length == 4;

        byte[] packet = PacketEncoder.concat(version, screenIdBytes,
                timeStampBytes, reserved, attrTypeBytes, attrValueLength,
                attrValue, sequenceBytes, reserved2,
                payloadSectionLengthBytes, payloadSectionPayload, crc);
        return new Packet(packet);
    }

}
