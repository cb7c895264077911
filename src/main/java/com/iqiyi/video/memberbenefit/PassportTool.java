package com.iqiyi.video.memberbenefit;

import org.velreren.android.coreplayer.utils.PlayerPassportUtils;

/**
 * The sign-in state the member strategies read: whether the user is logged in and the user's VIP
 * types (joined with MemberBenefitTool.SPLIT), both from the player's passport helper.
 */
public final class PassportTool {
    private PassportTool() {
    }

    public static boolean isLogin() {
        return PlayerPassportUtils.isLogin();
    }

    public static String getAllVipTypes() {
        return PlayerPassportUtils.getAllVipTypes();
    }
}
