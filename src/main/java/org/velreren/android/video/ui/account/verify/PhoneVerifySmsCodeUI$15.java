/*
 * Receives the result of a request for the owning screen, with isNewUser fixed when the callback
 * is built. Failures and network errors post message 2 to the owner's handler and show an inline
 * error. Success records the login way for some page actions. Then, depending on mPageActionVcode
 * and whether the user is new, it shows a toast and either opens multi-field profile editing,
 * finishes the activity, or runs the screen's multi-account check.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$15 implements RequestCallback
{
    final PhoneVerifySmsCodeUI this$0;
    /**
     * Whether the account was just registered; it is set at construction and read only in
     * onSuccess.
     */
    final boolean isNewUser;
    
    PhoneVerifySmsCodeUI$15(final PhoneVerifySmsCodeUI this$0, final boolean isNewUser) {
        this.this$0 = this$0;
        this.isNewUser = isNewUser;
    }
    
    @Override
    public void onFailed(final String code, final String msg) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            PassportPingback.append(this.this$0.getRpage(), code);
            this.this$0.onVcodeError(msg, code);
        }
    }
    
    @Override
    public void onNetworkError() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            PassportPingback.click("psprt_timeout", this.this$0.getRpage());
            this.this$0.onVcodeError(this.this$0.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
    
    @Override
    public void onSuccess() {
        // The login-way record and pingback run before the isAdded check, so they happen even if
        // the screen has gone. Actions 4 and 5 also send the mbasmslgnok show pingback, while
        // action 1 only records the login way.
        if (this.this$0.mPageActionVcode == 4 || this.this$0.mPageActionVcode == 5) {
            UserBehavior.setLastLoginWay("LoginBySMSUI");
            PassportPingback.show("mbasmslgnok");
        }
        if (this.this$0.mPageActionVcode == 1) {
            UserBehavior.setLastLoginWay("LoginBySMSUI");
        }
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            // Returning users on actions 1 or 4 get the login-success toast. For example, action 5
            // with an existing user gets no toast but still reaches the multi-account check below.
            if (!this.isNewUser && (this.this$0.mPageActionVcode == 1 || this.this$0.mPageActionVcode == 4)) {
                Passport.basecore().toast(this.this$0.mActivity, this.this$0.getString(R.string.psdk_login_success));
            }
            // Only a new user on action 1 takes the registration branch. Every other combination
            // hides the keyboard and calls isSatisfyMultiAccount.
            if (this.this$0.mPageActionVcode == 1 && this.isNewUser) {
                PassportPingback.show("set_pwd");
                // Profile editing opens only when EditInfoUtils allows the multi-field editor and
                // either the UI config or the client's SDK login asks for info after register.
                // Otherwise the keyboard is hidden, the registration toast shows and the activity
                // finishes.
                if (EditInfoUtils.isGotoMultiEditInfo() && (Passport.uiconfig().isToModifyPersonalInfoAfterRegister() || Passport.client().sdkLogin().isImproveInfoAferRegister())) {
                    this.this$0.jumpToMultiEditInfo();
                }
                else {
                    PassportHelper.hideSoftkeyboard(this.this$0.mActivity);
                    Passport.basecore().toast(this.this$0.mActivity, this.this$0.getString(R.string.psdk_phone_my_account_reg_success));
                    this.this$0.mActivity.finish();
                }
            }
            else {
                PassportHelper.hideSoftkeyboard(this.this$0.mActivity);
                this.this$0.isSatisfyMultiAccount();
            }
        }
    }
}
