/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters through
 * byteArrayToHex. getMD5 returns null if the MD5 algorithm is unavailable.
 */
package com.velreren.qyapm.agent.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
    public static String getMD5(String str){
        String md5Str = null;
        try{
            MessageDigest md= MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it. A null str throws NullPointerException here, and that exception is not caught.
            md.update(str.getBytes());
            byte[] bytes = md.digest();
            md5Str = byteArrayToHex(bytes);
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    public static String byteArrayToHex(byte[] bytes){
        char[] HEX_CHAR_TABLE = {
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) { // 利用位运算进行转换
            // The & 0xf drops the sign-extended bits, so byte 0xAB (-85) yields 'a' and then 'b'.
            buf[index++] = HEX_CHAR_TABLE[b >>> 4 & 0xf];
            buf[index++] = HEX_CHAR_TABLE[b & 0xf];
        }
        return new String(buf);
    }
}
