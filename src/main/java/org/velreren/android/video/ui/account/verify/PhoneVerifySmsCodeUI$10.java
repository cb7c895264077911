/*
 * Receives the outcome of a request started by the owning screen, and acts only while that screen
 * is still added. Either outcome ends the loading bar. Success moves on to the main-device page;
 * failure posts message 2 to the owner's handler and reports the error.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

class PhoneVerifySmsCodeUI$10 implements ICallback<Void>
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$10(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailed(final Object error) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            // A String error is taken as the server's message and shown as is. Any other object,
            // null included since instanceof fails on null, counts as a network failure: it is
            // logged as psprt_timeout and reported with the generic retry text and a null code.
            if (error instanceof String) {
                this.this$0.onVcodeErrorToast((String)error, null);
            }
            else {
                PassportPingback.click("psprt_timeout", this.this$0.getRpage());
                this.this$0.onVcodeError(this.this$0.getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        }
    }
    
    @Override
    public void onSuccess(final Void result) {
        if (this.this$0.isAdded()) {
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.jumpToMainDevicePage();
        }
    }
}
