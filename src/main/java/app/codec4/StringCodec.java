/*
 * Turns bytes into a string with the named charset, falls back to the platform default charset if
 * that fails, and returns null for null input or on OutOfMemoryError.
 */
package app.codec4;

public class StringCodec {

    public static String decodeBytes(byte[] bytes, String charset) {
        if (bytes == null) return null;

        String str = null;

        try {
            str = new String(bytes, charset);
        } catch (Exception e) {
            str = new String(bytes);
        } catch (OutOfMemoryError error) {
        }

        return str;
    }

}
