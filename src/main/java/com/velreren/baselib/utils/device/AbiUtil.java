package com.velreren.baselib.utils.device;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * The CPU ABIs the device supports and the one this process runs with.
 */
public final class AbiUtil {

    private AbiUtil() {
    }

    /** "1" when the device supports a 64-bit ABI, else "0". */
    public static String getSupport64() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "1" : "0";
    }

    /** The device's preferred ABI, or "" when none is reported. */
    public static String getPrimaryAbi(Context context) {
        return abiAt(0);
    }

    /** The device's second ABI, or "" when it has only one. */
    public static String getSecondaryAbi(Context context) {
        return abiAt(1);
    }

    /** The instruction set of the running runtime ("arm64", "arm" ...), or "" when unknown. */
    public static String getInstructionSet() {
        try {
            Class<?> runtime = Class.forName("dalvik.system.VMRuntime");
            Method get = runtime.getDeclaredMethod("getCurrentInstructionSet");
            Object set = get.invoke(null);
            return set == null ? "" : set.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** Whether this process runs 64-bit code. */
    public static boolean is64Bit() {
        return android.os.Process.is64Bit();
    }

    private static String abiAt(int index) {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > index && abis[index] != null ? abis[index] : "";
    }
}
