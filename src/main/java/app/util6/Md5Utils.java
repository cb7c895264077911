package app.util6;

import java.security.MessageDigest;

/**
 * MD5 of a byte buffer as lower-case hex.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * MD5 of the first {@code length} bytes of {@code bytes}; null when the digest fails or the
     * buffer is null.
     */
    public static String md5(byte[] bytes, int length) {
        if (bytes == null) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes, 0, Math.min(length, bytes.length));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
