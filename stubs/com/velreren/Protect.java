/*
 * Stand-in for the native security library's entry class (com.velreren.Protect, a JNI library
 * that signs requests and derives device values; its native code is not served). Called member
 * only: getQdvf. With no native library linked, it fails the way an unlinked native method does,
 * with UnsatisfiedLinkError, which its caller catches and turns into an empty value.
 */
package com.velreren;

import android.content.Context;

public class Protect {

    private Protect() {
    }

    /** The device value of the given type, computed by the native library. */
    public static String getQdvf(Context context, String type, String key) {
        throw new UnsatisfiedLinkError("native security library not linked: getQdvf");
    }
}
