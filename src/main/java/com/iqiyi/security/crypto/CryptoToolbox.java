package com.iqiyi.security.crypto;

public class CryptoToolbox {

    private static boolean libraryLoaded = false;

    static {
        try {
            // Only Exception is caught here, so an UnsatisfiedLinkError from a missing library
            // escapes this block and fails class initialization.
            System.loadLibrary("whitebox");
            libraryLoaded = true;
        } catch (Exception e) {
            libraryLoaded = false;
        }
    }

    public static String encrypt(String original) {
        // Every encrypt call passes the fixed app id 101.
        return encryptData(original, 101);
    }

    public static String getVersion() {
        return getCryptoVersion(101);
    }

    // 获取版本信息
    public static native String getCryptoVersion(int appId);

    // 加密
    public static native String encryptData(String original, int appId);

}
