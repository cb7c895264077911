/*
 * Hex-based AES helpers. encryptAes runs AES/CBC/PKCS5Padding with the given key and IV strings
 * and returns lowercase hex, and decryptAes turns hex back into bytes and decrypts them. getKey
 * and getIv join the eight KeyParts pieces in two different orders and cache each result in a
 * static field on first use. The checked crypto exceptions give null in both directions.
 */
package pay.crypto;

import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Cached by getKey and getIv; an empty value is built again on the next call.
     */
    private static String key;
    private static String iv;

    /**
     * Each byte is masked to 0–255 and written as two lowercase hex digits, with a zero in front
     * of single digits: bytes {10, -1} give "0aff". Null or empty input gives null, not an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        if(bytes == null || bytes.length <= 0){
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("");

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);

            if (hv.length() < 2) {
                stringBuilder.append(0);
            }

            stringBuilder.append(hv);
        }

        return stringBuilder.toString();
    }

    /**
     * Maps an uppercase hex digit to its position in the table, e.g. 'C' gives 12; hexToBytes
     * uppercases its input first, so lowercase input works too.
     */
    private static byte hexCharToNibble(char hexChar) {
        String hexs = "0123456789ABCDEF";

        return (byte) hexs.indexOf(hexChar);
    }

    public static String decryptAes(String content, String contentKey, String contentIv) {
        try {
            byte[] keyBytes = contentKey.getBytes();

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(contentIv.getBytes()));
            // The content must be hex of the kind encryptAes returns.
            byte[] clearBytes = cipher.doFinal(hexToBytes(content));

            return new String(clearBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            return null;
        }
    }

    public static String encryptAes(String content, String contentKey, String contentIv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] keyBytes = contentKey.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(contentIv.getBytes()));
            byte[] encrypted = cipher.doFinal(content.getBytes());

            // Lowercase hex, which hexToBytes accepts because it uppercases its input.
            return bytesToHex(encrypted);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getIv() {
        if (TextUtils.isEmpty(iv)) {
            // Joins the same eight parts as getKey, in a different order starting with part 7,
            // then 1, then 6.
            iv = KeyParts.keyPart7 + KeyParts.keyPart1 + KeyParts.keyPart6 + KeyParts.keyPart5 + KeyParts.keyPart4 + KeyParts.keyPart3 + KeyParts.keyPart8 + KeyParts.keyPart2;
        }

        return iv;
    }


    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        hexString = hexString.toUpperCase();

        // An odd length drops the last digit: "ABC" gives one byte, 0xAB.
        int byteCount = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();

        byte[] bytes = new byte[byteCount];

        for (int i = 0; i < byteCount; i++) {
            int pos = i * 2;

            // The high digit is shifted left four bits and ORed with the low digit: "7F" gives 7
            // << 4 | 15 = 127.
            bytes[i] = (byte) ((hexCharToNibble(hexChars[pos]) << 4) | 0xFF & hexCharToNibble(hexChars[pos + 1]));
        }

        return bytes;
    }

    public static String getKey() {
        if (TextUtils.isEmpty(key)) {
            key = KeyParts.keyPart1 + KeyParts.keyPart2 + KeyParts.keyPart3 + KeyParts.keyPart4 + KeyParts.keyPart5 + KeyParts.keyPart6 + KeyParts.keyPart7 + KeyParts.keyPart8;
        }

        return key;
    }

}
