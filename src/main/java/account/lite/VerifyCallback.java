/*
 * First callback of the send chain, created by requestSmsCode with the page, the phone and the
 * token. A successful account check always goes on to the security check through
 * PostLoginCallback, whatever Boolean arrives, while failures are matched against code strings.
 */
package account.lite;

import app.pingback6.LoginPingback;
import app.pingback6.PerfTraceManager;

import account.dialog.PassportDialogs;

import passport.auth.PassportAuthApi;
import http3.Callback2;
import login.SportMergeHelper;
import passport2.VipStatusUtil;

import org.velreren.android.video.ui.account.R;

/**
 * Handles the account check that runs before the SMS code is requested.
 */
class VerifyCallback implements Callback2<Boolean> {
    final BaseSmsLoginUI owner;
    final String phone;
    final String token;

    VerifyCallback(BaseSmsLoginUI loginUI, String phone, String token) {
        owner = loginUI;
        this.phone = phone;
        this.token = token;
    }

    @Override
    public void onSuccess(Boolean ok) {
        PassportAuthApi.checkAccountSecurityStatus(owner.regionCode, phone, new PostLoginCallback(this), VipStatusUtil.getBoundPhone());
    }

    @Override
    public void onFailed(Object e) {
        // P00159 skips the security check and asks the owner to send the code directly; P02040
        // opens the account merge confirmation instead.
        if ("P00159".equals(e)) {
            owner.sendSmsCode(false, false, token);
            return;
        }

        if ("P02040".equals(e)) {
            owner.showContentState();
            SportMergeHelper.openMergeConfirm(owner.activity, owner, "P02040", 2);
            return;
        }

        owner.showContentState();
        LoginPingback.sendLoginFailPingback(owner.getRpage());

        // Any other String is shown as the sign-in failure message, and a failure that is not a
        // String is handled as a network error.
        if (e instanceof String) {
            PassportDialogs.showSignInFailedDialog(owner.activity, (String) e, null);
        } else {
            PerfTraceManager.getInstance().logFailure(1, "NET001", "\u7f51\u7edc\u5f02\u5e38", owner.phoneNumber);
            PassportDialogs.showErrorGuideByResource(owner.activity, R.string.psdk_tips_network_fail_and_try, owner.phoneNumber, 1, "NET001");
        }
    }
}
