package com.velreren.baselib.utils.device;

import android.os.Build;

/**
 * Properties of the CPU this process runs on.
 */
public final class Prop2 {

    private Prop2() {
    }

    /** Whether this process runs 32-bit ARM code (armeabi-v7a). */
    public static boolean isArmV7() {
        if (android.os.Process.is64Bit()) {
            return false;
        }
        String[] abis = Build.SUPPORTED_32_BIT_ABIS;
        if (abis == null) {
            return false;
        }
        for (String abi : abis) {
            if ("armeabi-v7a".equals(abi)) {
                return true;
            }
        }
        return false;
    }

    /** Whether this process runs 64-bit ARM code (arm64-v8a). */
    public static boolean isArm64() {
        if (!android.os.Process.is64Bit()) {
            return false;
        }
        String[] abis = Build.SUPPORTED_64_BIT_ABIS;
        if (abis == null) {
            return false;
        }
        for (String abi : abis) {
            if ("arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
