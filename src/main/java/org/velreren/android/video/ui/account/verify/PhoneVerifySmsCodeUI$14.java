/*
 * Handles the result of an SMS login-or-register call for the owning screen. Failures,
 * login-protect replies and network errors act only while the screen is added. Each of them
 * dismisses the loading bar and posts message 2 to the owner's handler before showing a dialog or
 * toast. Success passes the returned auth and new-user flag on to the screen's smsLoginByAuth.
 */
package org.velreren.android.video.ui.account.verify;

import android.text.TextUtils;

import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

class PhoneVerifySmsCodeUI$14 implements LoginOrRegisterCallback
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$14(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailed(final String error) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            // TextUtils.isEmpty keeps startsWith from running on null, so null or empty errors
            // fall to the inline toast branch.
            if (!TextUtils.isEmpty(error) && error.startsWith("P00182")) {
                // the message to show follows the '#' after the code
                final int index = error.indexOf("#");
                // For "P00182#abc" the '#' sits at index 6, so substring(7) shows "abc". With no
                // '#', indexOf gives -1 and substring(0) shows the whole error, code included.
                ConfirmDialog.showWhenRemoteSwiterOff(this.this$0.mActivity, error.substring(index + 1), null);
            }
            else {
                this.this$0.onVcodeErrorToast(error, null);
            }
        }
    }
    
    @Override
    public void onLoginProtect(final String tips) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            ConfirmDialog.showLoginProtectTipsDialog(this.this$0.mActivity, tips, this.this$0.getRpage());
        }
    }
    
    @Override
    public void onNetworkError() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            PassportPingback.click("psprt_timeout", this.this$0.getRpage());
            this.this$0.onVcodeErrorToast(this.this$0.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
    
    @Override
    public void onSuccess(final String auth, final boolean isNewUser) {
        // Success skips the isAdded check used by the other paths. For page action 1 with an
        // existing account, the ar_alreadyreg show pingback is sent before the auth is passed on.
        if (this.this$0.mPageActionVcode == 1 && !isNewUser) {
            PassportPingback.show("ar_alreadyreg");
        }
        this.this$0.smsLoginByAuth(auth, isNewUser);
    }
}
