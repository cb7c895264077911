/*
 * Click listener, reached through the enclosing PhoneVerifySmsCodeUI$18, that only sends the
 * psprt_P00422_1/1 click pingback for the owning screen's page. It changes no UI state.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

class PhoneVerifySmsCodeUI$18$2 implements View.OnClickListener
{
    final PhoneVerifySmsCodeUI$18 this$1;

    PhoneVerifySmsCodeUI$18$2(final PhoneVerifySmsCodeUI$18 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onClick(final View view) {
        PassportPingback.click("psprt_P00422_1/1", this.this$1.this$0.getRpage());
    }
}
