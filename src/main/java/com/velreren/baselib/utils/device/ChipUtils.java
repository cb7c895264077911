package com.velreren.baselib.utils.device;

import android.os.Build;

import java.util.Locale;

/**
 * Chip vendor checks.
 */
public class ChipUtils {

    private ChipUtils() {
    }

    /**
     * True on a MediaTek chip: the cpu hardware name (or the build's hardware name) is an "mt..."
     * part or names MediaTek.
     */
    public static boolean isMtk() {
        return isMtkName(CpuUtils.getHardware()) || isMtkName(Build.HARDWARE);
    }

    private static boolean isMtkName(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("mt") || lower.contains("mediatek");
    }
}
