/*
 * Process-wide holder for a single int action id, 0 until set; it is unsynchronised, so the last
 * setActionId call wins.
 */
package com.velreren.financesdk.forpay.util;

public class PwdActionIdUtil {
    private static int actionId = 0;

    private PwdActionIdUtil() {

    }

    public static int getActionId() {
        return actionId;
    }

    public static void setActionId(int actionId) {
        PwdActionIdUtil.actionId = actionId;
    }
}
