package com.iqiyi.pui.login.finger;

import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;

import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

import app.passport.finger.RenvaNoManager;
import app.passport2.PassportBridge;
import passport.util.PassportPrefs;

/**
 * The passport module's fingerprint entries outside the login pages: the fingerprint check of a
 * payment and the choice to offer a fingerprint registration before a logout.
 */
public class FingerAuthHelper {

    private FingerAuthHelper() {
    }

    /**
     * Starts the fingerprint page for a payment with the payment's UAF request (FIDO when the
     * device has it); the page answers the waiting finger-pay callback of the login flow.
     */
    public static void authForPay(String uafRequest) {
        PassportFingerLoginActivity.start(PassportBridge.getContext(), uafRequest,
                RenvaNoManager.getInstance().isFidoEnable(), PassportFingerLoginActivity.VALUE_GUIDE_REGISTER_FOR_PAY);
    }

    /**
     * Whether a logout should first offer the fingerprint registration: the device can take a
     * fingerprint login for this account and none is registered yet.
     */
    public static boolean shouldStartFingerLogin() {
        return FingerSDKLoginHelper.checkCanGuideRegisterFigner() && !PassportPrefs.isFingerAlreadyRegister();
    }
}
