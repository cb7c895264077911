package player.util;

import player.config.SdkConfig;

/**
 * Static pass-through to SdkConfig.isSdkEnabled(); it holds no state of its own.
 */
public final class SdkFlagHelper {

    public static boolean isSdkEnabled() {
        return SdkConfig.isSdkEnabled();
    }

}
