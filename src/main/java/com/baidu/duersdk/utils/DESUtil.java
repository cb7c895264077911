/*
 * Encrypts and decrypts byte arrays with DES in CBC mode with PKCS5 padding, using a key built
 * from DES_KEY and the fixed DES_IV, and can wrap the ciphertext in Base64. encode and decode both
 * rebuild the key and the cipher on each call. On any failure they return null instead of
 * throwing, so callers must check the result.
 */
package com.baidu.duersdk.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {

    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";
    private static final byte[] DES_IV = { (byte)0x12, (byte)0x34, (byte)0x56, (byte)0x78, (byte)0x90, (byte)0xAB, (byte)0xCD, (byte)0xEF };

    //Key
    private static Key getKey(){
        Key key = null;

        try {
            // DESKeySpec uses only the first 8 bytes of the key string's UTF-8 form and throws if
            // there are fewer; getKey then returns null, and the later cipher.init fails.
            DESKeySpec deskey = new DESKeySpec(DES_KEY.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            key = keyFactory.generateSecret(deskey);
        } catch (Exception e){
            e.printStackTrace();
        }
        return key;
    }

    //Cipher
    private static Cipher getCipher(){
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            return cipher;
        } catch (Exception e){
            e.printStackTrace();
        }
        return cipher;
    }

    //Encode
    public static byte[] encode(byte[] decodeByteArray, boolean base64){
        byte[] encodeByteArray = null;
        try {
            Key key = getKey();
            Cipher cipher = getCipher();

            cipher.init(Cipher.ENCRYPT_MODE,key,new IvParameterSpec(DES_IV));
            // PKCS5 padding rounds up to the next multiple of 8 and always adds at least one byte,
            // e.g. 5 input bytes give 8 and 8 give 16.
            encodeByteArray = cipher.doFinal(decodeByteArray);

            if (base64) {
                // Flag 0 is Base64.DEFAULT, which adds line breaks, so 8 cipher bytes become 12
                // characters followed by a newline.
                encodeByteArray = Base64.encode(encodeByteArray,0);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return encodeByteArray;
    }

    //Decode
    public static byte[] decode(byte[] encodeByteArray, boolean base64){
        byte[] decodeByteArray = null;
        try {
            Key key = getKey();
            Cipher cipher = getCipher();

            cipher.init(Cipher.DECRYPT_MODE,key, new IvParameterSpec(DES_IV));
            // With base64 set, the input is Base64-decoded before decryption, the reverse of
            // encode; a wrong key, bad padding or malformed input gives null.
            if (base64) {
                decodeByteArray = cipher.doFinal(Base64.decode(encodeByteArray, 0 ));
            } else {
                decodeByteArray = cipher.doFinal(encodeByteArray);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return decodeByteArray;
    }

}
