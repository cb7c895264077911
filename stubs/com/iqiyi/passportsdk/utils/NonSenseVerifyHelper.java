package com.iqiyi.passportsdk.utils;

/**
 * Stand-in for the passport's no-interaction ("non-sense") verification, a risk-control SDK that
 * checks the device in the background before a login: the SDK is not available here, so init
 * starts nothing and logins go on to the ordinary (slide/SMS) verifications.
 */
public class NonSenseVerifyHelper {

    private NonSenseVerifyHelper() {
    }

    /** Nothing to start: the SDK is not here. */
    public static void init() {
    }
}
