package app.core;

/**
 * Stand-in for what the player's native core reports about itself: its version, whether its
 * Widevine L3 module is there, and its hardware-decode black and white lists. No native core is
 * loaded here, so there is no version, no Widevine module and no lists.
 */
public final class CoreInfo {

    public static String coreVersion = "";

    private CoreInfo() {
    }

    public static Boolean getWidevineL3() {
        return Boolean.FALSE;
    }

    public static String getHardDecodeBlacklist() {
        return "";
    }

    public static String getHardDecodeWhitelist() {
        return "";
    }
}
