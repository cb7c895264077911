package com.iqiyi.passportsdk.utils;

import app.passport2.PassportBridge;

/**
 * Business switches of the passport: whether a partner business wants its own auth cookie after
 * sign-in (the host's client switch "psdk_sport_xauth" set to "1").
 */
public class BizUtils {

    private BizUtils() {
    }

    /** Whether the partner business is on, so sign-in also exchanges its auth cookie. */
    public static boolean isBizAvailable() {
        return "1".equals(PassportBridge.getConfigApi().getClient().getSwitchValue("psdk_sport_xauth"));
    }
}
