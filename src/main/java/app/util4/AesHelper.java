/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as uppercase hexadecimal text. The key and the IV are both produced at call time by running
 * fixed byte data through the RC4 transform with its built-in key. Encrypt and decrypt therefore
 * agree because they derive identical values. Failures come back as a null return, not an
 * exception.
 */
package app.util4;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

    // Convert input text to aes hex format text.

    public static String encrypt(String text) {
        byte[] data = null;
        try {
            data = aesEncrypt(getKey(), text.getBytes());
        } catch (Exception e) {
        }
        String ret = null;
        // When any step throws, for example on a null text, data stays null and encrypt returns
        // null.
        if (data != null) {
            ret = toHexString(data);
        }
        return ret;
    }

    public static String toHexString(byte[] data) {
        // A null array gives an empty string; otherwise each byte becomes two characters, so 3
        // bytes give 6.
        if (data == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(data.length * 2);
            for (int i = 0; i < data.length; i++) {
                appendHexByte(sb, data[i]);
            }
            return sb.toString();
        }
    }

    private static final String HEX_STRING = "0123456789ABCDEF";

    public static void appendHexByte(StringBuffer sb, byte b) {
        // The high nibble comes first; masking after the shift keeps negative bytes in range, so
        // -1 gives "FF" and 0x3C gives "3C".
        sb.append(HEX_STRING.charAt((b >> 4) & 0x0f)).append(HEX_STRING.charAt(b & 0x0f));
    }

    public static byte[] getKey() throws Exception {
        // Key material, unmasked with the default RC4 key
        byte[] keyBytes = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        // Each call builds a fresh RC4 state, so repeated calls return the same derived key.
        return Rc4Cipher.transformWithDefaultKey(keyBytes);
    }

    /**
     * The first argument is used as the key and the second as the plaintext.
     */
    public static byte[] aesEncrypt(byte[] content, byte[] byPsw) throws Exception {
        SecretKeySpec key = new SecretKeySpec(content, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(getIv());
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        return cipher.doFinal(byPsw);
    }

    public static String decrypt(String text) {
        try {
            byte[] data = aesDecrypt(getKey(), hexToBytes(text));
            // Any failure, such as bad hex or invalid padding, falls through to the null return;
            // the bytes are decoded with the platform default charset, as encrypt's getBytes uses.
            return new String(data);
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] getIv() {
        try {
            byte[] convertedData = Base64
                    .decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"), 2);
            if (convertedData != null) {
                return Rc4Cipher.transformWithDefaultKey(convertedData);
            }
        } catch (Exception e) {}
        // If decoding or the transform fails, a 16-byte zero IV is used instead.
        return new byte[16];
    }

    public static byte[] aesDecrypt(byte[] content, byte[] byPsw) throws Exception {
        SecretKeySpec key = new SecretKeySpec(content, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(getIv());
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(byPsw);
    }

    public static byte[] hexToBytes(String hex) {
        // Each pair of hex characters becomes one byte; an odd trailing character is ignored, so
        // "ABC" gives one byte, 0xAB.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

}
