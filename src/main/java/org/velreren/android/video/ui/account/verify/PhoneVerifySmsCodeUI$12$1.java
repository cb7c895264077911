/*
 * Dismiss listener for the dialog shown on a P00159 failure of the change-phone request. It logs
 * the click, sends the user to the H5 change-phone page through PassportHelper, and then finishes
 * the activity.
 */
package org.velreren.android.video.ui.account.verify;

import android.content.DialogInterface;

import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$12$1 implements DialogInterface.OnDismissListener
{
    final PhoneVerifySmsCodeUI$12 this$1;

    PhoneVerifySmsCodeUI$12$1(final PhoneVerifySmsCodeUI$12 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        PassportPingback.click("psprt_P00159_1/1", this.this$1.this$0.getRpage());
        PassportHelper.toH5ChangePhone(this.this$1.this$0.mActivity);
        this.this$1.this$0.mActivity.finish();
    }
}
