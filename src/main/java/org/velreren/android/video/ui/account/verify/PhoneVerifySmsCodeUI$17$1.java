/*
 * Click listener for the first of the two buttons in the SMS over-limit dialog that
 * PhoneVerifySmsCodeUI$17 shows. It logs the click, and finishes the activity only when the owning
 * screen's isInspectFlow is set; otherwise the page stays open.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

class PhoneVerifySmsCodeUI$17$1 implements View.OnClickListener
{
    final PhoneVerifySmsCodeUI$17 this$1;

    PhoneVerifySmsCodeUI$17$1(final PhoneVerifySmsCodeUI$17 this$1) {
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
