/*
 * Callback for a phone-bind request from the owning screen. While the screen is added, each
 * outcome dismisses the loading bar and hides the soft keyboard. Failures and network errors also
 * post message 2 to the owner's handler. Success toasts the bind-success string and leaves through
 * jumpUnderLoginOrFinish.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$16 implements RequestCallback
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$16(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailed(final String code, final String msg) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            // The code is appended to the pingback before the reaction is chosen. P00183 gets the
            // remote-switch dialog with the server text; any other code gets the inline error with
            // both message and code.
            PassportPingback.append(this.this$0.getRpage(), code);
            PassportHelper.hideSoftkeyboard(this.this$0.mActivity);
            this.this$0.handler.sendEmptyMessage(2);
            if ("P00183".equals(code)) {
                ConfirmDialog.showWhenRemoteSwiterOff(this.this$0.mActivity, msg, null);
            }
            else {
                this.this$0.onVcodeError(msg, code);
            }
        }
    }
    
    @Override
    public void onNetworkError() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            PassportHelper.hideSoftkeyboard(this.this$0.mActivity);
            this.this$0.handler.sendEmptyMessage(2);
            // Network errors are logged as psprt_timeout and pass the retry string with a null
            // code.
            PassportPingback.click("psprt_timeout", this.this$0.getRpage());
            this.this$0.onVcodeError(this.this$0.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
    
    @Override
    public void onSuccess() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            PassportHelper.hideSoftkeyboard(this.this$0.mActivity);
            Passport.basecore().toast(this.this$0.mActivity, R.string.psdk_phone_my_account_bind_success);
            this.this$0.jumpUnderLoginOrFinish();
        }
    }
}
