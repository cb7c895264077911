package com.iqiyi.passportsdk.account;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;

import app.passport.finger.RenvaNoManager;

/**
 * The account state of the passport's verify and password pages: the signed-in user, the
 * inspection (security check) token, and which password change the pages are in. The state is
 * kept by RenvaNoManager.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return PassportUtil.getUserId();
    }

    /** The token of the security check the user is in. */
    public String getInspectToken() {
        return RenvaNoManager.getInstance().getInspectToken();
    }

    /** Which password change (set, modify, reset ...) the password pages serve. */
    public void setModifyPwdCall(ModifyPwdCall call) {
        RenvaNoManager.getInstance().setPwdCall(call);
    }

    public ModifyPwdCall getModifyPwdCall() {
        return RenvaNoManager.getInstance().getPwdCall();
    }

    /** The address the last reset-password mail went to. */
    public String getEmail() {
        return MdeviceCache.get().getSendSuccessEmail();
    }
}
