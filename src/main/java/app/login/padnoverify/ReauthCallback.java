/*
 * Handles the reauthorization started by NoVerifyLoginCallback.onFailed. A new token goes back
 * through the same page and uid into validateAndLogin. Errors and failures only show a toast, and
 * a failure prefers the server message when one is present.
 */
package app.login.padnoverify;

import app.util6.ToastUtils;

import app.login.verify.AuthInfo2;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;

class ReauthCallback implements AuthInfo2.Callback {
    final NoVerifyLoginCallback callback;

    ReauthCallback(NoVerifyLoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override public void onError(String str) {
        ToastUtils.showToast(callback.page.hostActivity, R.string.psdk_no_validate_login_fail);
    }

    @Override public void onFail(String errorCode, String str) {
        // A null or empty message falls back to the generic no-validate failure string, the same
        // one onError shows.
        if (PBUtils.isNullOrEmpty(str)) {
            ToastUtils.showToast(callback.page.hostActivity, R.string.psdk_no_validate_login_fail);
        } else {
            ToastUtils.showToast(callback.page.hostActivity, str);
        }
    }

    @Override public void onSuccess(String token) {
        callback.page.validateAndLogin(token, callback.uid);
    }
}
