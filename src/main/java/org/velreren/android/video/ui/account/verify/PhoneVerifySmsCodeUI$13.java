/*
 * Callback for a request that ends on the under-login page whichever way it finishes, provided the
 * owning screen is still added. Success, failure and network error each dismiss the loading bar,
 * open that page and then show a toast. None of the paths posts to the owner's handler.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;

class PhoneVerifySmsCodeUI$13 implements RequestCallback
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$13(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailed(final String code, final String msg) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            PassportPingback.append(this.this$0.getRpage(), code);
            // The page opens first, then the server's message for the failure code just appended
            // to the pingback is toasted.
            this.this$0.mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            Passport.basecore().toast(this.this$0.mActivity, msg);
        }
    }
    
    @Override
    public void onNetworkError() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_timeout", this.this$0.getRpage());
            this.this$0.mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            // Network errors toast the retry string by resource id rather than a server message.
            Passport.basecore().toast(this.this$0.mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    }
    
    @Override
    public void onSuccess() {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            // Success toasts the change-phone success string by resource id.
            Passport.basecore().toast(this.this$0.mActivity, R.string.psdk_account_changephone_setsuccuss);
        }
    }
}
