package org.velreren.basecore.platform;

/**
 * Platform switches of the player SDK's pages.
 */
public class PlatformUtil {

    private PlatformUtil() {
    }

    /**
     * Whether the ad web page runs without its title bar. The app runs on phone and pad alike
     * with the bar shown (its close button is the page's way back), so no platform hides it.
     */
    public static boolean shouldHideTitle() {
        return false;
    }
}
