package org.velreren.context.mode;

import android.content.Context;

/**
 * The app's locale as the servers and statistics want it: the site mode (mainland or Taiwan, from
 * {@link ModeContext}) and the script (simplified or traditional). The many "is...Mode" checks
 * callers use all ask whether the app runs as the Taiwan site.
 */
public class LocaleInfo {

    private LocaleInfo() {
    }

    /** Loads the stored site mode. */
    public static void initialize(Context context) {
        ModeContext.load(context);
    }

    /** The site mode as a number: 0 mainland, 1 Taiwan. */
    public static int getMode() {
        return ModeContext.getAreaMode().ordinal();
    }

    public static boolean isTaiwanMode() {
        return ModeContext.isTaiwanMode();
    }

    public static boolean isTaiwan() {
        return isTaiwanMode();
    }

    public static boolean isAreaMode() {
        return isTaiwanMode();
    }

    public static boolean isRegionMode() {
        return isTaiwanMode();
    }

    public static boolean isRegionalMode() {
        return isTaiwanMode();
    }

    public static boolean isLocaleMode() {
        return isTaiwanMode();
    }

    public static boolean isLocaleModeOn() {
        return isTaiwanMode();
    }

    public static boolean isModeEnabled() {
        return isTaiwanMode();
    }

    public static boolean isInhouse() {
        return isTaiwanMode();
    }

    public static boolean isGlobalSiteVersion() {
        return isTaiwanMode();
    }

    public static boolean isSimpleMode() {
        return isTaiwanMode();
    }

    public static boolean isOverseas() {
        return isTaiwanMode();
    }

    public static boolean isOverseaRegion() {
        return isTaiwanMode();
    }

    public static boolean isSpecialLocale() {
        return isTaiwanMode();
    }

    public static boolean isRestrictedMode() {
        return ModeContext.isRestrictedMode();
    }

    /** The Taiwan site sends no device fingerprint. */
    public static boolean shouldSkipDfp() {
        return ModeContext.isRestrictedMode();
    }

    /** Mainland site. */
    public static boolean isDomestic() {
        return !isTaiwanMode();
    }

    public static boolean isTaiwanIp() {
        return ModeContext.obtainAreaMode().isTaiwanIP();
    }

    /** Traditional script: the Taiwan site, or a traditional Chinese system language. */
    public static boolean isTraditional() {
        return isTaiwanMode() || ModeContext.getSysLang() != AreaMode.Lang.CN;
    }

    public static boolean isTraditionalChinese() {
        return isTraditional();
    }

    public static boolean isSimplifiedChinese() {
        return !isTraditional();
    }

    public static boolean isLangCN() {
        return !isTraditional();
    }

    /** "zh_TW" or "zh_CN", for the lang parameter. */
    public static String getLanguage() {
        return isTraditional() ? "zh_TW" : "zh_CN";
    }

    /** "zh_tw" or "zh_cn". */
    public static String getLocale() {
        return isTraditional() ? "zh_tw" : "zh_cn";
    }

    /** The system language, e.g. "zh_CN". */
    public static String getSysLang() {
        return ModeContext.getSysLangString();
    }

    /** The site for app_lm: "tw" or "cn". */
    public static String getAppLm() {
        return isTaiwanMode() ? "tw" : "cn";
    }

    public static String getLanguageMode() {
        return getAppLm();
    }

    public static String getArea() {
        return AreaMode.getCurrentArea();
    }

    public static String getRegion() {
        return AreaMode.getCurrentArea();
    }

    public static String getPingbackMode() {
        return ModeContext.getPingbackMode();
    }

    public static String getLongyuanMod() {
        return ModeContext.getPingbackMode();
    }
}
