package com.iqiyi.video.download.key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto helpers of the download key code: triple-DES decoding of the counter key and the md5 of
 * joined parts used for the anti-leech key and the vip request signature.
 */
public final class QiyiCrypto {

    private QiyiCrypto() {
    }

    /**
     * Decodes data (a whole number of 8-byte blocks) with triple DES, ECB, no padding. The key is
     * cut or zero-filled to 24 bytes. Each decoded byte becomes one char of the result.
     */
    public static String desDecrypt(byte[] data, byte[] key) throws Exception {
        byte[] fullKey = Arrays.copyOf(key, 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fullKey, "DESede"));
        int length = data.length - data.length % 8;
        byte[] plain = cipher.doFinal(data, 0, length);
        return new String(plain, StandardCharsets.ISO_8859_1);
    }

    /** Lower-case hex md5 of the parts joined in order; null parts count as empty. */
    public static String str2md5(String[] parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                joined.append(part);
            }
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
