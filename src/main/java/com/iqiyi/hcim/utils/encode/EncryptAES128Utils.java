package com.iqiyi.hcim.utils.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (CBC, PKCS5 padding, Base64 text) for messages of encrypt type AES128, the 128-bit
 * sibling of EncryptAES256Utils: the key is the first 16 hex characters of the SHA-256 of the
 * given key (the device id), the IV the next 16. Like there, decrypt gives back the input and
 * encrypt gives null when the cipher fails.
 */
public final class EncryptAES128Utils {

    private EncryptAES128Utils() {
    }

    public static String encrypt(String originalString, String encryptKey) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, encryptKey);
            return Base64.encodeToString(cipher.doFinal(originalString.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String originalString, String encryptKey) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, encryptKey);
            byte[] plain = cipher.doFinal(Base64.decode(originalString, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalString;
    }

    private static Cipher cipher(int mode, String encryptKey) throws Exception {
        String hex = sha256Hex(encryptKey);
        SecretKeySpec key = new SecretKeySpec(hex.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec iv = new IvParameterSpec(hex.substring(16, 32).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher;
    }

    private static String sha256Hex(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
