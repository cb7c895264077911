package app.payload;

import android.util.Base64;

import java.nio.ByteBuffer;

/**
 * Byte helpers for packets: fixed-width big-endian fields, concatenation, and a URL- and
 * file-name-safe text form of a byte array.
 */
public final class PacketEncoder {

    private PacketEncoder() {
    }

    public static byte[] ofByte(byte value) {
        return new byte[]{value};
    }

    public static byte[] ofChars(char first, char second) {
        return new byte[]{(byte) first, (byte) second};
    }

    public static byte[] ofShort(short value) {
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    public static byte[] ofLong(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] zeroShort() {
        return new byte[2];
    }

    public static byte[] emptyInt() {
        return new byte[4];
    }

    public static byte[] concat(byte[]... parts) {
        int total = 0;
        for (byte[] part : parts) {
            total += part.length;
        }
        byte[] out = new byte[total];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, pos, part.length);
            pos += part.length;
        }
        return out;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
