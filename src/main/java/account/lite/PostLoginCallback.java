/*
 * Receives the result of the account security check started by VerifyCallback and decides whether
 * the SMS code goes out. On success it calls the owning page's sendSmsCode with VerifyCallback's
 * token. On failure it first restores the page's content state, then starts second verification,
 * shows a toast or shows a guide dialog.
 */
package account.lite;

import com.iqiyi.passportsdk.login.LoginFlow;
import app.util6.ToastUtils;

import app.passport.finger.SimpleCallback;
import app.pingback6.LoginPingback;
import app.pingback6.PerfTraceManager;

import account.dialog.PassportDialogs;

import app.ui.verify.SecondVerifyHelper;
import passport.util.PBUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ErrorGuideDialog;

/**
 * Handles the result of the account security check before the SMS code is sent.
 */
class PostLoginCallback implements SimpleCallback {
    final VerifyCallback verifyCallback;

    PostLoginCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onFailed(String code, String error) {
        verifyCallback.owner.showContentState();
        // P00950 means second verification: the verify source is set to psms first, and nothing is
        // logged as a failure.
        if ("P00950".equals(code)) {
            LoginFlow.getInstance().setVerifySource("psms");
            LoginPingback.sendSmsQualityPingback("sms_con", "0");
            new SecondVerifyHelper(verifyCallback.owner.activity).handleVerifyCode("P00950", error, null);
            return;
        }

        if (PBUtils.isNullOrEmpty(code)) {
            PerfTraceManager.getInstance().logFailure(1, "NET001", "\u7f51\u7edc\u5f02\u5e38", verifyCallback.owner.phoneNumber);
        } else {
            PerfTraceManager.getInstance().logFailure(1, code, error, verifyCallback.owner.phoneNumber);
        }

        // A non-empty message is shown as a toast; only without one is a guide dialog chosen from
        // the code.
        if (!PBUtils.isNullOrEmpty(error)) {
            ToastUtils.showToastMessage(verifyCallback.owner.activity, error);
            return;
        }

        PassportDialogs.showErrorGuide(verifyCallback.owner.activity, error, verifyCallback.owner.phoneNumber, 1, ErrorGuideDialog.getErrorCode(code));
    }

    @Override
    public void onNetworkError() {
        BaseSmsLoginUI owner = verifyCallback.owner;
        owner.showContentState();
        PerfTraceManager.getInstance().logFailure(1, "NET001", "\u7f51\u7edc\u5f02\u5e38", owner.phoneNumber);
        PassportDialogs.showErrorGuideByResource(owner.activity, R.string.psdk_tips_network_fail_and_try, owner.phoneNumber, 1, "NET001");
    }

    @Override
    public void onSuccess() {
        VerifyCallback verify = verifyCallback;
        verify.owner.sendSmsCode(false, false, verify.token);
    }
}
