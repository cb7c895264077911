/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes as lowercase hex, returning null for input
 * StringUtils rejects as empty or when any exception is thrown.
 */
package crypto;

import java.security.MessageDigest;

import com.velreren.video.child.utils.StringUtils;

public final class Sha1Util {

    public static String sha1(String input) {
        try {
            if (StringUtils.isEmpty(input)) return null;
            MessageDigest md = MessageDigest.getInstance("SHA-1");

            md.update(input.getBytes("UTF-8"));

            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // %02x pads each byte to two digits, so the 20-byte digest always yields 40
                // characters.
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
