package pay.base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Hashes of the device-id code: the MD5 of a text as 32 lower-case hex digits (digest, hash), one
 * hex digit for a value 0 to 15 (toDigit), and the CRC32 of a text in hex (checksum).
 */
public final class HashUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private HashUtil() {
    }

    /** The MD5 of text (UTF-8) as 32 lower-case hex digits; "" for null. */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String hash(String text) {
        return digest(text);
    }

    /** The hex digit of value (0 to 15). */
    public static String toDigit(int value) {
        return String.valueOf(HEX[value & 0xf]);
    }

    /** The CRC32 of text (UTF-8) in lower-case hex; "" for null. */
    public static String checksum(String text) {
        if (text == null) {
            return "";
        }
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue()).toLowerCase(Locale.US);
    }
}
