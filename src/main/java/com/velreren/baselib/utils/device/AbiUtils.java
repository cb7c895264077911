package com.velreren.baselib.utils.device;

import config.PlayerConfigProvider;

/**
 * The ABI filter the client reports: the same local check the player kernel update uses
 * (ARMv7 code with the player's ARMv7 preference).
 */
public final class AbiUtils {

    private AbiUtils() {
    }

    /** Whether this process runs ARMv7 code and the player prefers the ARMv7 kernel. */
    public static boolean matchesAbiFilter() {
        return Prop2.isArmV7() && PlayerConfigProvider.getInstance().preferArmV7();
    }
}
