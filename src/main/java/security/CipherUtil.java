/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the key from
 * KeyProvider and a fixed IV, and carries the ciphertext as lowercase hex. encrypt turns the
 * string's default-charset bytes into ciphertext and then into hex through toHexString, and
 * decrypt reverses this through hexToBytes. Both return null on failure instead of throwing, so
 * callers must check the result for null.
 */
package security;

import org.velreren.basecore.utils.ExceptionUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    /**
     * 密钥算法
    */
    private static final String KEY_ALGORITHM = "AES";

    /**
     * The string's bytes are used directly as the IV, so its byte length must equal the 16-byte
     * AES block size or init throws.
     */
    private static final String IV_STRING ="bb05bb1d3e3acd08";
    
    /**
    *加密/解密算法/工作模式/填充方式 AES/CBC/PKCS5Padding
    */
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";


    public static String toHexString(byte[] b) {
        // Null or empty input returns null rather than an empty string.
        if (b != null && b.length > 0){
            StringBuilder buffer = new StringBuilder("");
            for (int i = 0; i < b.length; i++){
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff", and byte 10
                // gives "a", which is padded to "0a".
                String hex = Integer.toHexString(b[i] & 0xFF);
                if (hex.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(hex);
            }
            return buffer.toString();
        }
        return null;
    }

    private static byte hexCharToByte(char c) {
        // Only uppercase digits are recognised, which is why hexToBytes upper-cases its input
        // first; any other character maps to -1.
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

    public static  String decrypt(String data) {
        try {
            // The key bytes use the platform default charset, and AES accepts only 16, 24 or 32
            // bytes, otherwise init throws InvalidKeyException.
            byte[] raw = KeyProvider.getAesKey().getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(IV_STRING.getBytes()));
            byte[] original = cipher.doFinal(hexToBytes(data));
            String originalString = new String(original);
            return originalString;
        } catch(NoSuchAlgorithmException | InvalidKeyException  | InvalidAlgorithmParameterException | NoSuchPaddingException  | BadPaddingException | IllegalBlockSizeException| RuntimeException e) {
            return null;
        }
    }

    /**
     * 加密
     *
     * @param data 待加密内容
     */
    public static String encrypt(String data) {
        String resultPass=null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

            byte[] raw = KeyProvider.getAesKey().getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, KEY_ALGORITHM);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV_STRING.getBytes()));
            // Only checked exceptions are caught here, so a null data string throws
            // NullPointerException out of encrypt, while other failures are logged and leave
            // resultPass null.
            byte[] encrypted = cipher.doFinal(data.getBytes());
            resultPass=toHexString(encrypted);
        } catch (NoSuchAlgorithmException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (InvalidKeyException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (InvalidAlgorithmParameterException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (NoSuchPaddingException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (BadPaddingException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (IllegalBlockSizeException e) {
            ExceptionUtils.printStackTrace(e);
        }

        return resultPass;
    }


    public static byte[] hexToBytes(String hexString) {

        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd-length string drops its last character, so "ABC" yields the single byte 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left by four and ORed with the low nibble, so "1F" gives
            // 1 << 4 | 15 = 0x1F.
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | (hexCharToByte(hexChars[pos + 1]) & 0xff));
        }
        return d;
    }

}
