/*
 * Routes the result of a switch-token login, started by PadNoVerifyLoginPage.loginWithToken, back
 * into that page. A returned token goes on to page.validateAndLogin. A thrown error hides the
 * loading bar and shows a network error guide. A failure code either goes to second verification,
 * goes to reauthorization through ReauthCallback, or ends by removing the saved uid and redrawing
 * the account list.
 */
package app.login.padnoverify;

import passport.util.PsdkSwitchLoginManager;
import app.util6.ToastUtils;

import account.dialog.PassportDialogs;

import app.login.verify.AuthInfo2;
import app.login.verify.LoginVerifyManager;
import app.login2.LoginManager;
import app.passport.finger.ResultCallback;
import app.pingback6.LoginPingback;

import org.velreren.android.video.ui.account.R;

import app.ui.verify.SecondVerifyHelper;

class NoVerifyLoginCallback implements ResultCallback<String> {
    final PadNoVerifyLoginPage page;
    final String uid;

    NoVerifyLoginCallback(PadNoVerifyLoginPage page, String uid) {
        this.page = page;
        this.uid = uid;
    }

    @Override public void onError(Throwable th) {
        page.hideLoadingBar();
        LoginPingback.sendLoginFailPingback(page.getRpage());
        PassportDialogs.showErrorGuideByResource(page.hostActivity, R.string.psdk_net_err, "", 4, "NET001");
    }

    @Override public void onSuccess(String token) {
        page.validateAndLogin(token, uid);
    }

    @Override public void onFailed(String errorCode, String str) {
        page.hideLoadingBar();
        // For "P00950", SecondVerifyHelper gets the first chance. This method returns only when
        // the helper reports the code as handled; otherwise the generic checks below still run.
        if ("P00950".equals(errorCode) && new SecondVerifyHelper(page.hostActivity).handleVerifyCode("P00950", str, null)) {
            return;
        }
        LoginVerifyManager verifyManager = LoginVerifyManager.INSTANCE;
        if (verifyManager.needsSecondVerify(errorCode)) {
            AuthInfo2 authInfo = verifyManager.getAuthInfo();
            if (authInfo != null) {
                // ReauthCallback feeds a fresh token back into validateAndLogin. The return skips
                // the cleanup below, so the account stays saved while reauthorization runs.
                LoginManager.getInstance().acquireTokenForAccount(authInfo, new ReauthCallback(this));
                return;
            }
        }
        // With no second verification and no auth info, the login fails for good: the saved uid is
        // dropped and the avatar row is rebuilt without it.
        ToastUtils.showToast(page.hostActivity, R.string.psdk_no_validate_login_fail);
        page.clearLastSavedLogout();
        PsdkSwitchLoginManager.INSTANCE.removeUserById(uid);
        page.updateUserData();
        LoginPingback.sendLoginFailPingback(page.getRpage());
    }
}
