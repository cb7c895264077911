/*
 * Cancel handler that only sends a click pingback with fixed block and page names; the listener
 * itself does nothing else.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

class PhoneVerifySmsCodeUI$4
  implements View.OnClickListener
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$4(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void onClick(View view)
  {
    PassportPingback.click("sxdx_ydwt_qx", "sxdx_ydwt");
  }
}
