package com.velreren.baselib.utils.device;

import android.os.Build;
import android.text.TextUtils;

/**
 * The system build: its API level and the maker's OS on top of it.
 */
public final class BuildUtil {

    private BuildUtil() {
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** The maker's OS and its version (EMUI, MIUI, ColorOS, OriginOS), or "" for another ROM. */
    public static String getFactoryOs() {
        String name;
        if (RomUtils.isEmui()) {
            name = "emui";
        } else if (RomUtils.isMiui()) {
            name = "miui";
        } else if (RomUtils.isOppo()) {
            name = "coloros";
        } else if (RomUtils.isVivo()) {
            name = "funtouch";
        } else {
            return "";
        }
        String version = RomUtils.getRomVersion();
        return TextUtils.isEmpty(version) ? name : name + "_" + version;
    }
}
