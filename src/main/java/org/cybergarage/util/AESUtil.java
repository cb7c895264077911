/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the key string's
 * default-charset bytes directly as the AES key. encrypt and decrypt share the IV constant and
 * exchange the ciphertext as lowercase hex text, converted by bytesToHexString and
 * hexStringToBytes. encryptUrl instead draws a random IV of the same length, puts it in front of
 * the ciphertext and Base64-encodes the result, so a reader must split off those leading IV bytes
 * before decrypting. Failures are logged and come back as null or an empty string, not as
 * exceptions.
 */
package org.cybergarage.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String TAG = "AESUtil";
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * CBC needs the default-charset encoding of this IV to be 16 bytes, the AES block size, or
     * cipher.init throws; encryptUrl also sizes its random IV from this length.
     */
    private static final String IV_PARAMETER = "ebbe9b45ebbe9b45";

    public static String encrypt(String str, String key) {
        // If encryption fails, encryptToBytes returns null and bytesToHexString turns that into a
        // null result.
        byte[] encryptBytes = encryptToBytes(str, key);
        return bytesToHexString(encryptBytes);
    }

    private static byte[] encryptToBytes(String str, String key) {
        return encryptToBytes(str, key, IV_PARAMETER.getBytes());
    }

    private static byte[] encryptToBytes(String str, String key, byte[] iv) {
        byte[] bytes = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // The key bytes are used as they are, with no hashing, so the key string must encode
            // to 16, 24 or 32 bytes; any other length makes init throw, which is logged and gives
            // null.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            bytes = cipher.doFinal(str.getBytes());
        } catch (Exception e) {
            Debug.error(TAG, "encryptToBytes Exception", e);
        }
        return bytes;
    }

    private static byte[] getIvParameterBytes() {
        byte[] result;
        try {
            // UTF-8 is tried first; the catch falls back to the platform default charset.
            result = IV_PARAMETER.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Debug.error(TAG, "getIvParameterBytes Exception", e);
            result = IV_PARAMETER.getBytes();
        }
        return result;
    }

    public static String decrypt(String str, String key) {
        try {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(IV_PARAMETER.getBytes()));
            // The input must be hex as produced by encrypt; a null or empty string makes
            // hexStringToBytes return null, so the call ends in the catch and the method returns
            // null.
            byte[] decryptBytes = cipher.doFinal(hexStringToBytes(str));
            // Decodes with the default charset, matching the str.getBytes() used when encrypting.
            return new String(decryptBytes);
        } catch (Exception e) {
            Debug.error(TAG, "decrypt Exception", e);
        }
        return null;
    }

    public static String encryptUrl(String url, String key) {
        String result = "";
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            Debug.w(TAG, "Argument url or key is null!");
            return result;
        }
        byte[] iv = new byte[IV_PARAMETER.getBytes().length];
        // A fresh random IV per call means the same URL and key give different output each time.
        new SecureRandom().nextBytes(iv);
        byte[] encryBytes = encryptToBytes(url, key, iv);
        if (encryBytes == null) {
            return result;
        }
        // The layout is IV first, then ciphertext; for example, a 16-byte IV and a 20-byte URL,
        // padded to 32, give 48 bytes before Base64.
        byte[] combinedBytes = byteMerger(iv, encryBytes);
        // Base64.DEFAULT inserts line breaks and ends with a newline, so the 48 bytes above become
        // 64 characters plus a newline.
        result = Base64.encodeToString(combinedBytes, Base64.DEFAULT);
        return result;
    }

    private static byte[] byteMerger(byte[] bs1, byte[] bs2) {
        byte[] bs3 = new byte[bs1.length + bs2.length];
        System.arraycopy(bs1, 0, bs3, 0, bs1.length);
        System.arraycopy(bs2, 0, bs3, bs1.length, bs2.length);
        return bs3;
    }

    public static byte[] hexStringToBytes(String hexString) {
        if ((hexString == null) || (hexString.equals(""))) {
            return null;
        }
        // Upper-casing lets the lowercase output of bytesToHexString match the uppercase digit
        // table in charToByte.
        hexString = hexString.toUpperCase();
        // An odd-length input drops its last character; for example, "ABC" yields the single byte
        // 0xAB.
        int length = hexString.length() / 2;
        char[] hexcChars = hexString.toCharArray();
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first character of each pair is the high nibble; for example, "3F" gives 3 << 4
            // | 15 = 0x3F.
            data[i] = (byte) (charToByte(hexcChars[pos]) << 4 | charToByte(hexcChars[pos + 1]));
        }
        return data;
    }

    private static byte charToByte(char c) {
        // Characters outside 0-9 and A-F give -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < src.length; i++) {
            // Masking maps negative bytes into 0-255 so toHexString yields at most two digits; for
            // example, (byte) -1 becomes 255, giving "ff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single digits get a leading zero; for example, 10 gives "a", written as "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
