/*
 * Handles the confirm button of the dialog that $18 shows for the upstream-SMS case. It copies the
 * page's phone number, area code, area name and mPageActionVcode into a Bundle, clears the
 * third-party login flag and opens the VERIFY_UP_SMS page with that Bundle.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;

class PhoneVerifySmsCodeUI$18$4
  implements View.OnClickListener
{
  final PhoneVerifySmsCodeUI$18 this$1;
  
  PhoneVerifySmsCodeUI$18$4(PhoneVerifySmsCodeUI$18 callback)
  {
    this$1 = callback;
  }
  
  public void onClick(View view)
  {
    Bundle bundle = new Bundle();
    bundle.putString("phoneNumber", this$1.this$0.phoneNumber);
    bundle.putString("areaCode", this$1.this$0.areaCode);
    bundle.putString("areaName", this$1.this$0.areaName);
    bundle.putInt("page_action_vcode", this$1.this$0.mPageActionVcode);
    LoginFlow.get().setThirdpartyLogin(false);
    // The page is chosen by the enum's ordinal, so reordering UiId changes which page opens here.
    this$1.this$0.mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
    PassportPingback.click("psprt_P00174_2/2", this$1.this$0.getRpage());
  }
}
