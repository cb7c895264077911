/*
 * Brings up the keyboard for code entry: it sets the window's soft input mode to always visible,
 * then shows the keyboard on the box that smsView.getFocus returns.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.WindowManager;

import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$22
  implements Runnable
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$22(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void run()
  {
    this$0.mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    PassportHelper.showSoftKeyboard(this$0.smsView.getFocus(), this$0.mActivity);
  }
}
