/*
 * Splits an int into four bytes in big-endian order, so 258 becomes 0, 0, 1, 2.
 */
package app.util4;

public class ByteUtils {

    public static byte[] intToBytes(int value) {
        byte[] b = new byte[4];
        b[3] = (byte) (value % 256);
        b[2] = (byte) ((value >> 8) % 256);
        b[1] = (byte) ((value >> 16) % 256);
        b[0] = (byte) ((value >> 24) % 256);
        return b;
    }
}
