package player.config;

import logging.DebugLog;

/**
 * Switches of the player and card SDK. The SDK's strict mode (its own debug logging, and parse
 * failures thrown instead of logged) follows the app's debug log switch.
 */
public final class SdkConfig {

    private SdkConfig() {
    }

    public static boolean isSdkEnabled() {
        return DebugLog.isDebug();
    }
}
