/*
 * Click listener held by a PhoneVerifySmsCodeUI. On a tap it either opens the owner's problems
 * dialog or shows a confirm dialog with the no-SMS tip, whose callback is
 * PhoneVerifySmsCodeUI$1$1.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import org.velreren.context.utils.ApkInfoUtil;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

class PhoneVerifySmsCodeUI$1 implements View.OnClickListener
{
    final PhoneVerifySmsCodeUI this$0;

    PhoneVerifySmsCodeUI$1(final PhoneVerifySmsCodeUI this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onClick(final View view) {
        // If either package check on the owning activity passes, the problems dialog opens and the
        // method returns before any confirm dialog is built.
        if (ApkInfoUtil.isQiyiPackage(this.this$0.mActivity) || PsdkUtils.isPpsPackage(this.this$0.mActivity)) {
            this.this$0.showProblemsDialog();
            return;
        }
        ConfirmDialog.show(this.this$0.mActivity, this.this$0.getString(R.string.psdk_phone_my_account_no_sms_tip), new PhoneVerifySmsCodeUI$1$1(this));
    }
}
