/*
 * Click listener for the second button of the SMS over-limit dialog. It opens the VERIFY_UP_SMS
 * page with a bundle carrying the owning screen's phone number, area code, area name, current page
 * action and inspect flag.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;

class PhoneVerifySmsCodeUI$17$2 implements View.OnClickListener
{
    final PhoneVerifySmsCodeUI$17 this$1;

    PhoneVerifySmsCodeUI$17$2(final PhoneVerifySmsCodeUI$17 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void onClick(final View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", this.this$1.this$0.phoneNumber);
        bundle.putString("areaCode", this.this$1.this$0.areaCode);
        bundle.putString("areaName", this.this$1.this$0.areaName);
        bundle.putInt("page_action_vcode", this.this$1.this$0.mPageActionVcode);
        bundle.putBoolean("KEY_INSPECT_FLAG", this.this$1.this$0.isInspectFlow);
        // The third-party login flag in LoginFlow is cleared before the page opens, and the click
        // pingback is sent only after opening.
        LoginFlow.get().setThirdpartyLogin(false);
        this.this$1.this$0.mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
        PassportPingback.click("psprt_P00174_2/2", this.this$1.this$0.getRpage());
    }
}
