/*
 * Helpers to read an asset as text, to find the installed APK's path, and to decrypt a Base64 AES
 * string. Decryption goes from aesDecryptString to aesDecryptBytes to aesCipher, which runs AES in
 * CBC mode with PKCS5 padding using the given key bytes and a fixed IV.
 */
package com.velreren.qyapm.agent.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileUtils {

    /**
     * 读取assets文件内容
     * @param fileName 文件名
     */
    public static String readAssetsFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String content = "";
            while (reader != null) {
                // Each line is appended with a trailing newline, so the result ends with one even
                // if the file does not. On an IOException, whatever was read so far is returned,
                // possibly an empty string.
                content = reader.readLine();
                if (content != null) {
                    sb.append(content + "\n");
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream and the reader are closed separately, each in its own guard, so a failure
            // closing one does not skip the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }


    public static String getApkFilePath(Context context) {
        String apkFilePath = null;
        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            // publicSourceDir is the path of the installed APK. Any failure, including an unknown
            // package, is swallowed and null is returned.
            apkFilePath = pm.getApplicationInfo(pkgName, 0).publicSourceDir;
        } catch (Throwable e) {
        }
        return apkFilePath;
    }



    public static String aesDecryptString(String content, String password)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw IllegalArgumentException,
        // which is not among the declared exceptions.
        byte[] bytesrc = Base64.decode(content, 0);
        // The password's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or
        // 32 bytes long or cipher init throws InvalidKeyException.
        byte[] keys = password.getBytes("UTF-8");

        byte[] bytes = aesDecryptBytes(bytesrc, keys);
        String ret = new String(bytes, "UTF-8");
        return ret;
    }

    public static byte[] aesDecryptBytes(byte[] bytesrc, byte[] bytes_key)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {

        byte[] bytes_decrypt = aesCipher(bytesrc, bytes_key,
                Cipher.DECRYPT_MODE);
        return bytes_decrypt;
    }



    private static byte[] aesCipher(byte[] content, byte[] keys,
                                    int cipher_mode) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(keys, "AES");

        // The IV is the 16 UTF-8 bytes of a constant string, which is the block size CBC requires.
        // The same IV is used on every call, so the encrypting side must use it too.
        byte[] byteRandom = "A-BB-CCCC-DDDDDD".getBytes("UTF-8");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(byteRandom);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器
        // 初始化
        cipher.init(cipher_mode, keySpec, ivParameterSpec);

        // doFinal removes the PKCS5 padding. A wrong key or corrupted input usually surfaces as
        // BadPaddingException.
        byte[] result = cipher.doFinal(content);

        return result;
    }


}
