/*
 * Turns strings into Base64 RSA ciphertext and back using raw BigInteger key parts, and builds a
 * signature string from request parameters. encrypt supplies the key itself: a decimal modulus
 * from PayBaseInfoUtils and the fixed exponent 65537, passed to the private-key helper.
 * decryptData takes both key parts from its caller and builds a public key from them. encrypParams
 * sorts and joins the parameters, then passes the joined text to getQdsc, which delegates to
 * Protect; no state is kept between calls.
 */
package com.velreren.financesdk.forpay.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import logging.DbLog;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAEncryptTools {
    private RSAEncryptTools() {

    }

    /**
     * Returns null rather than throwing when any listed exception occurs, because each is only
     * logged, so callers must treat null as failure. The mode 1 passed to init is
     * Cipher.ENCRYPT_MODE.
     */
    private static String encryptWithPrivateKey(String data, BigInteger modulus,
                                                BigInteger exponent) {
        String result = null;
        try {
            byte[] plainBytes = data.getBytes("UTF-8");
            RSAPrivateKeySpec  prvkeySpec = new RSAPrivateKeySpec(modulus, exponent);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(prvkeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(1, key);
            byte[] encryptedBytes = cipher.doFinal(plainBytes);
            // NO_WRAP keeps the Base64 text on one line with no newline characters.
            result = new String(Base64.encode(encryptedBytes, Base64.NO_WRAP), "UTF8");
        } catch (NoSuchAlgorithmException e) {
            DbLog.e(e);
        } catch (InvalidKeyException e) {
            DbLog.e(e);
        } catch (NoSuchPaddingException e) {
            DbLog.e(e);
        } catch (BadPaddingException e) {
            DbLog.e(e);
        } catch (UnsupportedEncodingException e) {
            DbLog.e(e);
        } catch (InvalidKeySpecException e) {
            DbLog.e(e);
        } catch (IllegalBlockSizeException e) {
            DbLog.e(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            DbLog.e(e);
        }
        return result;
    }

    /**
     * Expects data as NO_WRAP Base64 text and returns null when any caught exception occurs.
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
     * here.
     */
    public static String decryptData(String data, BigInteger modulus,
                                     BigInteger exponent) {
        String result = null;
        try {
            byte[] encryptedBytes = Base64.decode(data.getBytes("UTF-8"), Base64.NO_WRAP);
            RSAPublicKeySpec pubkeySpec = new RSAPublicKeySpec(modulus, exponent);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(pubkeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE; with a public key this reverses what the private-key
            // helper produced with the matching key pair.
            cipher.init(2, pubKey);
            byte[] plainBytes = cipher.doFinal(encryptedBytes);
            result = new String(plainBytes, "UTF8");
        } catch (NoSuchAlgorithmException e) {
            DbLog.e(e);
        } catch (InvalidKeyException e) {
            DbLog.e(e);
        } catch (NoSuchPaddingException e) {
            DbLog.e(e);
        } catch (BadPaddingException e) {
            DbLog.e(e);
        } catch (UnsupportedEncodingException e) {
            DbLog.e(e);
        } catch (InvalidKeySpecException e) {
            DbLog.e(e);
        } catch (IllegalBlockSizeException e) {
            DbLog.e(e);
        }
        return result;
    }

    /**
     * Maps both empty input and a failed encryption to "", so callers never receive null.
     */
    public static String encrypt(String data) {
        String result = null;
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // The modulus string is parsed as decimal; a value that is not a decimal number throws
        // NumberFormatException, which escapes this method.
        result = encryptWithPrivateKey(data, new BigInteger(PayBaseInfoUtils.getRSAKey()), new BigInteger("65537"));
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }
    public static String encrypParams(Context context, TreeMap<String, String> mapTreeMap) {
        String qdsc = "";
        StringBuilder senStr = new StringBuilder();
        // A TreeMap iterates in ascending key order, so the same parameters always join the same
        // way, and entries with null or empty values are dropped. Example: {amount=10, note="",
        // uid=7} gives "amount=10&uid=7&".
        for (Map.Entry<String, String> entry : mapTreeMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                senStr.append(key).append("=").append(value).append("&");
            }
        }
        // Strips the trailing "&". At least one non-empty value is required, because with none the
        // builder is empty and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        senStr = senStr.deleteCharAt(senStr.length() - 1);
        try {
            qdsc = getQdsc(context, senStr.toString());
        } catch (Error e) {
            DbLog.e(e);
        }
        return qdsc;
    }

    public static String getQdsc(Object objContext, String req) {
        return com.velreren.Protect.getQdsc(objContext, req);
    }
}
