package whitelist;

/**
 * Business switches the player sets while a change is under way: whether an audio-language
 * switch is in progress.
 */
public final class BizWhitelist {

    private static volatile boolean sSwitchingLanguage;

    private BizWhitelist() {
    }

    public static void setSwitchingLanguage(boolean switching) {
        sSwitchingLanguage = switching;
    }

    /** Whether an audio-language switch is under way (the episode list is then fetched again). */
    public static boolean isSwitchingLanguage() {
        return sSwitchingLanguage;
    }
}
