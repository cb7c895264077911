/*
 * Handles the result of a send-SMS request for the owning screen, acting only while the screen is
 * added. Each outcome first dismisses the code-entry dialog, if there is one, and the loading bar.
 * Failures show a confirm dialog built from the code and message, and network errors show a retry
 * toast. Success clears the code boxes and refocuses input. An up-SMS reply opens a two-button
 * dialog wired to PhoneVerifySmsCodeUI$17$1 and $17$2.
 */
package org.velreren.android.video.ui.account.verify;

import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$17 implements InspectSendSmsCallback
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$17(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailed(final String code, final String msg) {
        if (this.this$0.isAdded()) {
            // vcodeEnterDialog can be null when no entry dialog is open, so it is checked before
            // dismiss in every path.
            if (this.this$0.vcodeEnterDialog != null) {
                this.this$0.vcodeEnterDialog.dismiss();
            }
            this.this$0.mActivity.dismissLoadingBar();
            PassportPingback.append(this.this$0.getRpage(), code);
            this.this$0.handler.sendEmptyMessage(2);
            // The code and page name go to ConfirmDialog together with the message.
            ConfirmDialog.show(this.this$0.mActivity, msg, code, this.this$0.getRpage());
        }
    }
    
    @Override
    public void onNetworkError() {
        if (this.this$0.isAdded()) {
            if (this.this$0.vcodeEnterDialog != null) {
                this.this$0.vcodeEnterDialog.dismiss();
            }
            this.this$0.mActivity.dismissLoadingBar();
            this.this$0.handler.sendEmptyMessage(2);
            PassportPingback.click("psprt_timeout", this.this$0.getRpage());
            Passport.basecore().toast(this.this$0.mActivity, R.string.psdk_tips_network_fail_and_try);
        }
    }
    
    @Override
    public void onSuccess() {
        if (this.this$0.isAdded()) {
            if (this.this$0.vcodeEnterDialog != null) {
                this.this$0.vcodeEnterDialog.dismiss();
            }
            this.this$0.mActivity.dismissLoadingBar();
            Passport.basecore().toast(this.this$0.mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            // Setting currentInput back to 0 and blanking every box in smsView.editTexts empties
            // the old code. The keyboard then opens on the view that smsView.getFocus returns.
            this.this$0.smsView.currentInput = 0;
            for (final TextView textView : this.this$0.smsView.editTexts) {
                textView.setText(null);
            }
            PassportHelper.showSoftKeyboard(this.this$0.smsView.getFocus(), this.this$0.mActivity);
        }
    }
    
    @Override
    public void onVerifyUpSMS() {
        if (this.this$0.isAdded()) {
            if (this.this$0.vcodeEnterDialog != null) {
                this.this$0.vcodeEnterDialog.dismiss();
            }
            this.this$0.mActivity.dismissLoadingBar();
            PassportPingback.click("psprt_P00174", this.this$0.getRpage());
            // The first button carries a fixed label string and gets $17$1, which finishes the
            // activity only when isInspectFlow is set. The second is labelled with the use-up-SMS
            // string and gets $17$2, which opens the VERIFY_UP_SMS page.
            ConfirmDialog.show(this.this$0.mActivity, this.this$0.getString(R.string.psdk_sms_over_limit_tips), "\u9000\u51fa",
                    new PhoneVerifySmsCodeUI$17$1(this), this.this$0.getString(R.string.psdk_sms_btn_use_up),
                    new PhoneVerifySmsCodeUI$17$2(this));
        }
    }
}
