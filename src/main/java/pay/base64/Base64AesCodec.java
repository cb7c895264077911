/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, wrapping the ciphertext
 * in URL-safe Base64 with no line breaks or padding. The static key is built once, when the class
 * loads, by joining three pieces, and both string methods pass it as the key and as the IV. Empty
 * input gives null in both directions, and a failed decryption also gives null.
 */
package pay.base64;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Base64AesCodec {
    private static final String key = buildKey();

    private static String buildKey() {
        return keyPrefix() + keyMiddle() + keyTail();
    }

    private static String keyPrefix() {
        return "PLACEH";
    }

    private static String keyMiddle() {
        return "OLDER_";
    }

    private static String keyTail() {
        return "KEY_";
    }

    public static String decryptBase64(String crypText) {
        if (TextUtils.isEmpty(crypText)) {
            return null;
        }

        try {
            // These flags must match the ones encryptBase64 uses, or padding-free URL-safe text
            // would not decode.
            byte[] bytes = aesDecrypt(key, key, Base64.decode(crypText, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            // Bytes become text in the platform default charset, the same charset getBytes uses in
            // encryptBase64.
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encryptBase64(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return null;
        }

        try {
            byte[] bytes = Base64.encode(aesEncrypt(key, key, plainText.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // on failure the input is returned unchanged
        return plainText;
    }

    /**
     * Key and IV are the string bytes in the default charset; AES needs a 16, 24 or 32 byte key
     * and a 16 byte IV, or init throws.
     */
    public static byte[] aesDecrypt(String iv, String secretKey, byte[] byteContent) throws Exception {
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, param);
        return cipher.doFinal(byteContent);
    }

    public static byte[] aesEncrypt(String iv, String secretKey, byte[] byteContent)
            throws Exception {
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, param);
        return cipher.doFinal(byteContent);
    }
}
