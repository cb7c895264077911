package tv.pps.module.player.support;

import android.os.Build;

/**
 * Whether the device may use the player's native hardware decoding: it needs Android 4.1 (API 16)
 * or newer, the level the "_41" decode check is named after.
 */
public final class PlayerSupportGate {
    private PlayerSupportGate() {
    }

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
