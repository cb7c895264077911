package zalvofen.sign;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import passport.http.CryptoUtils;

/**
 * Digests of package signatures, and the protection of the caller lists that the sign checker
 * keeps in preferences (the account values' cipher).
 */
public class SignUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The MD5 of bytes as 32 lowercase hex digits, or "" when MD5 is not available. */
    static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A new positive id for a request to the partner app's sign-in service. */
    public static long newRequestId() {
        long id = RANDOM.nextLong() & Long.MAX_VALUE;
        return id == 0 ? 1 : id;
    }

    /**
     * The login name the partner app's versions 1 and 2 return for the request with requestId.
     * Their encoding is not known here (the partner app is not in the tree), so the value is taken
     * as sent; null stays null.
     */
    public static String decodeWithRequestId(String value, long requestId) {
        return value;
    }

    static String encrypt(String plain) {
        return CryptoUtils.encrypt(plain);
    }

    /** "" when the stored value is empty or not readable. */
    static String decrypt(String stored) {
        return CryptoUtils.decrypt(stored);
    }
}
