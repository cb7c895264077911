package com.iqiyi.passportsdk.utils;

import passport.util.PassportPrefs;
import passport.util.PingbackSender;

/**
 * The signed-in user's profile checks the passport module answers (whether the nickname or icon
 * is still the default one, whether the nickname-upgrade guide is due) and its abnormal-request
 * pingback.
 */
public class UserInfoUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private UserInfoUtils() {
    }

    /**
     * Reports an abnormal passport request (as the passport proxy reports its own): the address,
     * the failure class, the HTTP status, the answer code and the message.
     */
    public static void sendAbnormalPingback(String uri, String fc, String sc, String ec, String emsg) {
        PingbackSender.sendErrorPingback(uri, fc, sc, ec, emsg, "", "", "");
    }

    /** The nickname or the icon is still the default one (the self-info guide's test). */
    public static boolean needModifyUserInfo() {
        return PassportPrefs.isNickHidden() || PassportPrefs.isIconHidden();
    }

    /**
     * The nickname-upgrade guide is due: at least the configured number of days
     * (upgrade_nickname_day_interval) have passed since it was last shown.
     */
    public static boolean needUpgradeNickname() {
        long lastShown = PassportPrefs.getUpgradeNickNameOldTimes();
        long interval = PassportPrefs.getUpgradeNickNameLimitDays() * DAY_MILLIS;
        return System.currentTimeMillis() - lastShown >= interval;
    }
}
