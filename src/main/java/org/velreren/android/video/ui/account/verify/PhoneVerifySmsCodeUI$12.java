/*
 * Callback for a change-phone request from the owning SMS-code screen; every path first checks
 * that the screen is still added and dismisses the loading bar. Failures and network errors post
 * message 2 to the owner's handler and report the problem. A successful change shows a toast and
 * replaces the page with the under-login page. A slide-check reply, or a cancel routed to it,
 * opens slide verification for the current page.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.callback.RequestCallback;
import app.passport.finger.CancelableCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$12 implements RequestCallback, CancelableCallback
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$12(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailed(final String code, final String msg) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            // The code is appended to the page pingback before it picks the reaction. P00159 opens
            // a confirm dialog whose dismissal leads to the H5 change-phone flow. P00183 shows the
            // remote-switch dialog with the server text. Any other code becomes an inline error
            // toast carrying both message and code.
            PassportPingback.append(this.this$0.getRpage(), code);
            if ("P00159".equals(code)) {
                ConfirmDialog.show(this.this$0.mActivity, msg, new PhoneVerifySmsCodeUI$12$1(this));
            }
            else if ("P00183".equals(code)) {
                ConfirmDialog.showWhenRemoteSwiterOff(this.this$0.mActivity, msg, null);
            }
            else {
                this.this$0.onVcodeErrorToast(msg, code);
            }
        }
    }
    
    @Override
    public void onNetworkError() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            // Network errors have no code, so they are logged as psprt_timeout and shown with the
            // generic retry string and a null code.
            PassportPingback.click("psprt_timeout", this.this$0.getRpage());
            this.this$0.handler.sendEmptyMessage(2);
            this.this$0.onVcodeError(this.this$0.getString(R.string.psdk_tips_network_fail_and_try), null);
        }
    }
    
    /** The change-phone request hears the slide check as a cancel (as the in-build PhoneVerifyPresenter does). */
    @Override
    public void onCancel() {
        onSlideVerification();
    }

    @Override
    public void onSlideVerification() {
        // Unlike the other callbacks here, this path returns early when detached and posts nothing
        // to the handler.
        if (!this.this$0.isAdded()) {
            return;
        }
        this.this$0.mActivity.dismissLoadingBar();
        PassportPingback.click("psprt_P00913", this.this$0.getRpage());
        PassportHelper.toSlideVerification(this.this$0.mActivity, this.this$0.mActivity.getCurrentUIPage(), 1);
    }
    
    @Override
    public void onSuccess() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            Passport.basecore().toast(this.this$0.mActivity, this.this$0.getString(R.string.psdk_account_changephone_setsuccuss));
            final Bundle bundle = new Bundle();
            bundle.putString("areaCode", this.this$0.areaCode);
            bundle.putString("phoneNumber", this.this$0.phoneNumber);
            // isMdeviceChangePhone picks the page_action_vcode value for the under-login page: 1
            // when set and 2 otherwise. The area code and phone number travel in the same bundle.
            if (this.this$0.isMdeviceChangePhone) {
                bundle.putInt("page_action_vcode", 1);
            }
            else {
                bundle.putInt("page_action_vcode", 2);
            }
            this.this$0.mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, bundle);
        }
    }
}
