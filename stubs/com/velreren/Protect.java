/*
 * Stand-in for the native security library that computes the app's device and request
 * fingerprints (native code, not served). Only the members that the startup path calls are here.
 * Without the native library every call fails as an unlinked native method does, and the callers
 * fall back as they do when the library is missing.
 */
package com.velreren;

import android.content.Context;

public final class Protect {

    private Protect() {
    }

    public static String getQdvf(Context context, String type, String key) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getValueByKey(String key) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getQdsf(Context context, long type, String params, long timestamp) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getQdsc(Object context, String content) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getQdtm(Context context, String timestamp, String tvId, String key) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getClearDetect(Context context, boolean encrypt) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getContent(Object context, int index, String digest, String key) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getContent2(Object context, String digest, String key, String params, String source) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static String getQdvf(Object context, String type, String key) {
        throw new UnsatisfiedLinkError("native security library is not available");
    }

    public static int getFPNativeVersion() {
        throw new UnsatisfiedLinkError("native security library is not available");
    }
}
