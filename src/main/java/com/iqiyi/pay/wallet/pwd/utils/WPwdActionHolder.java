package com.iqiyi.pay.wallet.pwd.utils;

/**
 * The pay password flow in progress (1000 set, 1001 reset; -1 none), as the password controller
 * page read it from its intent; the flow's pages read it back for their titles and steps.
 */
public final class WPwdActionHolder {

    private static int actionId = -1;

    private WPwdActionHolder() {
    }

    public static int getActionId() {
        return actionId;
    }

    public static void setActionId(int id) {
        actionId = id;
    }
}
