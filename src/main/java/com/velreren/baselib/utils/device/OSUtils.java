package com.velreren.baselib.utils.device;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Which vendor system the phone runs (MIUI, EMUI, Flyme) and its version, read from the system
 * properties through {@link RomUtils}.
 */
public final class OSUtils {

    private OSUtils() {
    }

    public static boolean isMIUI() {
        return RomUtils.isMiui();
    }

    /** MIUI V6 or later. */
    public static boolean isMIUI6More() {
        return RomUtils.isMiuiVersionAtLeast(6);
    }

    /** The MIUI version name, for example "V12"; "" when not MIUI. */
    public static String getMIUIVersion() {
        return RomUtils.getMiuiVersion();
    }

    public static boolean isEMUI() {
        return RomUtils.isEmui();
    }

    /** The EMUI version, for example "EmotionUI_3.1"; "" when not EMUI. */
    public static String getEMUIVersion() {
        return RomUtils.getEmuiVersion();
    }

    /** EMUI 3.1 (or the 3.0.5 that reports itself as such). */
    public static boolean isEMUI3_1() {
        String version = getEMUIVersion();
        return "EmotionUI 3".equals(version) || version.contains("EmotionUI_3.1");
    }

    public static boolean isFlymeOS() {
        return getFlymeOSFlag().toLowerCase(Locale.ROOT).contains("flyme");
    }

    /** Flyme 4 or later. */
    public static boolean isFlymeOS4More() {
        String version = getFlymeOSVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        Matcher matcher = Pattern.compile("(\\d+)").matcher(version);
        if (!matcher.find()) {
            return false;
        }
        try {
            return Integer.parseInt(matcher.group(1)) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The Flyme display id, for example "Flyme OS 4.5.4.2U"; "" when not Flyme. */
    public static String getFlymeOSVersion() {
        return isFlymeOS() ? getFlymeOSFlag() : "";
    }

    private static String getFlymeOSFlag() {
        String display = RomUtils.getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        }
        return display;
    }
}
