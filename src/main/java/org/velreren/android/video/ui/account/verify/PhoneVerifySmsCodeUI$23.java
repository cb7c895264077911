/*
 * Handles a cancel click: it records a psprt_cncl click, marks isBackTipShowed, hides the
 * keyboard, drops pending message 1 from the page's handler and then sends a back key through the
 * activity.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import passport.util.PassportLog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import com.iqiyi.passportsdk.utils.PassportPingback;

class PhoneVerifySmsCodeUI$23
  implements View.OnClickListener
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$23(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void onClick(View view)
  {
    PassportPingback.click("psprt_cncl", this$0.getRpage());
    this$0.isBackTipShowed = true;
    PassportHelper.hideSoftkeyboard(this$0.mActivity);
    this$0.handler.removeMessages(1);
    // The flag is already set and message 1 already removed when the back key goes out. Any
    // exception from sendBackKey is only logged with its message, so the click never throws.
    try
    {
      this$0.mActivity.sendBackKey();
      return;
    }
    catch (Exception e)
    {
      PassportLog.d("PhoneVerifyCodeUI", new Object[] { "sendBackKey:%s", e.getMessage() });
    }
  }
}
