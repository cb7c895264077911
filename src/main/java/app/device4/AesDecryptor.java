/*
 * Decrypts a byte array with AES in CBC mode, using a fixed key and IV held as public constants.
 * It returns the plaintext, or a zero-filled array the length of the input if anything fails.
 */
package app.device4;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static final byte[] key = "x9clbl7wgske2ote".getBytes();
    public static final byte[] iv = "vVF31eisrKUHHFL1".getBytes();

    public static byte[] decrypt(byte[] bArr) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        byte[] finalBytes = new byte[bArr.length];
        try {
            // With NoPadding the input length must be a multiple of the 16-byte block. Otherwise
            // doFinal throws, the message is logged and the zero-filled buffer is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            finalBytes = cipher.doFinal(bArr);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
        return finalBytes;
    }
}
