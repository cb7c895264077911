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
}
