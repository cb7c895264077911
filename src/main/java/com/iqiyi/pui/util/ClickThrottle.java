/*
 * Process-wide click guards kept in static fields. isActionAllowed gates actions by an 8000 ms
 * window that setEnabled can switch off, and isRapidRepeat separately flags calls made within 2500
 * ms of the last accepted one.
 */
package com.iqiyi.pui.util;

public class ClickThrottle {

    private static boolean sEnableClickThrottle = true;
    private static long sLastClickTime = 0L;
    private static long sRepeatLoginIntervalTime = 0L;

    /**
     * When throttling is disabled every call is allowed; only when enabled is a second action
     * within 8000 ms rejected.
     */
    public static boolean isActionAllowed() {
        long currentTime = System.currentTimeMillis();
        if (!isEnabled()) {
            // The time is recorded even while disabled, so after re-enabling, the window is
            // measured from the last call made during the disabled period.
            sLastClickTime = currentTime;
            return true;
        } else {
            if (currentTime - sLastClickTime < 2 * 4000) {
                return false;
            } else {
                sLastClickTime = currentTime;
                return true;
            }
        }
    }

    public static boolean isRapidRepeat() {
        long currentTime = System.currentTimeMillis();
        // Rejected calls don't move the timestamp: after an accepted call at 0, calls at 1000 and
        // 2400 return true, and a call at 2500 returns false and becomes the new reference.
        if (currentTime - sRepeatLoginIntervalTime < 2 * 1250) {
            return true;
        }
        sRepeatLoginIntervalTime = currentTime;
        return false;
    }

    private static boolean isEnabled() {
        return sEnableClickThrottle;
    }

    public static void setEnabled(boolean enable) {
        sEnableClickThrottle = enable;
    }
}
