// Stand-in for the sign-in service's credential encryption: the service encrypts passwords,
// phone numbers and codes with its own public key before they are sent, and that key is not
// available here. encrypt/encode give the Base64 of the UTF-8 text instead; digest and hash are
// the plain MD5 hex digests the callers sign requests and make tokens with. The request signing
// (encryptUrl, encryptParams, encryptTreeParams) needs the same key, so requests go unsigned.
package passport.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    /** The form in which a credential is sent to the sign-in service; "" for null or empty text. */
    public static String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Same as {@link #encrypt(String)}. */
    public static String encode(String text) {
        return encrypt(text);
    }

    /** The signed form of a request address; unsigned here, so the address as given. */
    public static String encryptUrl(String url) {
        return url;
    }

    /** Signs form params with the service key publicKey; without the key they stay as they are. */
    public static void encryptParams(Map<String, String> params, String publicKey) {
    }

    /** Signs sorted form params; without the service key they stay as they are. */
    public static void encryptTreeParams(TreeMap<String, String> params) {
    }

    /** Lower-case MD5 hex of the UTF-8 text, used to sign request data. */
    public static String digest(String text) {
        return md5Hex(text == null ? "" : text);
    }

    /** Lower-case MD5 hex of the UTF-8 text, used for one-off tokens. */
    public static String hash(String text) {
        return md5Hex(text == null ? "" : text);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
