/*
 * Decrypts server responses in two layers: the envelope's "aesKey" field is unwrapped by
 * KeyDecryptor with the supplied key, and the resulting string is split into an AES key and IV
 * that decrypt the "data" field with AES/CBC/PKCS5Padding. parseAccessInfo drives this for a raw
 * response by reading its "obj" field and mapping the decrypted JSON onto an AccessInfo. Errors
 * inside decryptPayload and aesDecrypt are caught and reported as a null return.
 */
package com.mob.secverify.pure.cucc.net;

import android.text.TextUtils;

import com.mob.secverify.pure.cucc.result.AccessInfo;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AesUtils {
    /**
     * Decrypts the payload: the "aesKey" field yields a 32-char string whose first
     * half is the AES key and second half the IV used to decrypt the "data" field.
     */
    public static String decryptPayload(String obj, String privateKey) {
        if (TextUtils.isEmpty(obj)) {
            return null;
        }
        try {
            JSONObject obtain = new JSONObject(obj);
            String aesKey = KeyDecryptor.decrypt(obtain.optString("aesKey"), privateKey);
            obj = obtain.optString("data");
            // substring(0, 16) and substring(16) cut a 32-character string into two 16-character
            // halves; a shorter result throws here, and the catch turns that into null.
            String key = aesKey.substring(0, 16);
            String iv = aesKey.substring(16);
            return aesDecrypt(obj, key, iv);
        } catch (Throwable ignores) {
        }
        return null;
    }

    public static AccessInfo parseAccessInfo(String originData, String publicKey) throws Throwable {
        JSONObject object = new JSONObject(originData);
        String obj = object.optString("obj");
        String info = decryptPayload(obj, publicKey);
        // Unlike decryptPayload, this method lets JSON failures propagate as a Throwable; missing
        // fields fall back to an empty string or 0 through optString and optLong.
        JSONObject jsonObject = new JSONObject(info);
        String accessCode = jsonObject.optString("accessCode");
        String fakeMobile = jsonObject.optString("fakeMobile");
        long exp = jsonObject.optLong("exp");
        return new AccessInfo(accessCode, fakeMobile, exp);
    }

    public static String aesDecrypt(String sSrc, String key, String vektor) {
        try {
            // Null, empty or blank input returns null before the key checks run; key and IV must
            // each be exactly 16 characters, which gives 16 bytes each when the characters are
            // single-byte in UTF-8.
            if (sSrc != null && sSrc.length() != 0 && sSrc.trim().length() != 0) {
                if (key == null) {
                    throw new Exception("decrypt key is null");
                } else if (key.length() != 16) {
                    throw new Exception("decrypt key length error");
                } else if (vektor.length() != 16) {
                    throw new Exception(" iv decrypt key length error");
                } else {
                    byte[] raw = Base64Codec.decode(sSrc);
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
                    IvParameterSpec iv = new IvParameterSpec(vektor.getBytes("utf-8"));
                    // Mode 2 is Cipher.DECRYPT_MODE.
                    cipher.init(2, skeySpec, iv);
                    return new String(cipher.doFinal(raw), "utf-8");
                }
            }
        } catch (Exception e) {
        }

        return null;
    }
}
