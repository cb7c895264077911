package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.Passport;

/**
 * Passport switches read from the passport's default preferences.
 */
public class PassportSwitch {

    private static final String KEY_SKIP_ACCOUNT_CHECK = "PSDK_SKIP_ACCOUNT_CHECK";

    private PassportSwitch() {
    }

    /**
     * Whether the password page takes any non-empty account text, without checking it is a phone
     * number or an e-mail; off unless the switch is stored as on.
     */
    public static boolean isAccountCheckSkipped() {
        return Passport.basecore().getValue(KEY_SKIP_ACCOUNT_CHECK, false, PassportSpUtils.DEAFAULT_SP_NAME);
    }
}
