/*
 * Stand-in for the native HEIF/AVIF library's JNI entry (native code, not served). Without the
 * native library, init fails as an unlinked native method does; the animated HEIF image then
 * stays uninitialised and its factories return null.
 */
package com.velreren.basecode.libheif;

public final class HeifNative {

    private HeifNative() {
    }

    public static void init() {
        throw new UnsatisfiedLinkError("native HEIF library is not available");
    }
}
