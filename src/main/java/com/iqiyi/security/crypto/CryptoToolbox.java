package com.iqiyi.security.crypto;

public class CryptoToolbox {

    private static boolean libraryLoaded = false;

    static {
        try {
            // An UnsatisfiedLinkError from a missing library is caught here as well, so
            // class initialization still succeeds and libraryLoaded stays false.
            System.loadLibrary("whitebox");
            libraryLoaded = true;
        } catch (Exception | UnsatisfiedLinkError e) {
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
