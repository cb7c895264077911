package com.velreren.video.child.utils;

import android.os.Build;
import android.os.SystemClock;

import com.velreren.video.child.passport.CartoonPassportUtils;

/**
 * Click guards: repeated clicks within a short interval are dropped, and VIP-only entries are
 * limited for other users.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL_MS = 500;

    private static long sLastClickTime;

    private ClickUtils() {
    }

    /** Whether this click follows the last accepted one within 500 ms (and so is dropped). */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL_MS);
    }

    /** Whether this click follows the last accepted one within intervalMs; if not, it is accepted. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /** VIP-only entries are limited for users without VIP. */
    public static boolean isLimited() {
        return !CartoonPassportUtils.isVipUser();
    }
}
