package org.velreren.video.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests and hex digits for the device id. */
public final class MD5Util {

    private MD5Util() {
    }

    /** The MD5 of text (UTF-8) as 32 lower-case hex digits; "" for null. */
    public static String toMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** value in lower-case hex, e.g. 11 gives "b". */
    public static String toHexString(int value) {
        return Integer.toHexString(value);
    }
}
