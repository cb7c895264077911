/*
 * Handles the OK button: it records a psprt_ok click against the page's rpage and sets
 * isBackTipShowed to true, without navigating anywhere.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

class PhoneVerifySmsCodeUI$24
  implements View.OnClickListener
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$24(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void onClick(View view)
  {
    PassportPingback.click("psprt_ok", this$0.getRpage());
    this$0.isBackTipShowed = true;
  }
}
