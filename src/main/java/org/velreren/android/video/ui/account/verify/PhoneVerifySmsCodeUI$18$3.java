/*
 * Click listener that sends the psprt_P00174_1/2 click pingback and finishes the activity only
 * when the owning screen's isInspectFlow is set; otherwise the tap only logs. Its body matches
 * PhoneVerifySmsCodeUI$17$1 line for line.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

class PhoneVerifySmsCodeUI$18$3 implements View.OnClickListener
{
    final PhoneVerifySmsCodeUI$18 this$1;

    PhoneVerifySmsCodeUI$18$3(final PhoneVerifySmsCodeUI$18 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onClick(final View view) {
        PassportPingback.click("psprt_P00174_1/2", this.this$1.this$0.getRpage());
        if (this.this$1.this$0.isInspectFlow) {
            this.this$1.this$0.mActivity.finish();
        }
    }
}
