/*
 * Receives the reply to a login with the phone number and SMS code. Failure reports the server
 * code and message through onVcodeErrorToast, and a network error goes through onVcodeError with
 * the network text. Success leaves via jumpUnderLoginOrFinish. Each path sends message 2 to the
 * page's handler before that step.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;

class PhoneVerifySmsCodeUI$7
  implements RequestCallback
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$7(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void onFailed(String code, String msg)
  {
    if (!this$0.isAdded()) {
      return;
    }
    this$0.mActivity.dismissLoadingBar();
    this$0.handler.sendEmptyMessage(2);
    PassportPingback.append(this$0.getRpage(), code);
    this$0.onVcodeErrorToast(msg, code);
  }
  
  public void onNetworkError()
  {
    if (!this$0.isAdded()) {
      return;
    }
    this$0.mActivity.dismissLoadingBar();
    this$0.handler.sendEmptyMessage(2);
    PassportPingback.click("psprt_timeout", this$0.getRpage());
    this$0.onVcodeError(this$0.getString(R.string.psdk_tips_network_fail_and_try), null);
  }
  
  public void onSuccess()
  {
    // The last login way and login type 0 are recorded before the isAdded check, so they are saved
    // even if the page is gone when the reply arrives.
    UserBehavior.setLastLoginWay("LoginByPhoneUI");
    PassportUtil.setLoginType(0);
    if (!this$0.isAdded()) {
      return;
    }
    this$0.mActivity.dismissLoadingBar();
    this$0.handler.sendEmptyMessage(2);
    this$0.jumpUnderLoginOrFinish();
    PassportPingback.show("xsb_dlcg");
  }
}
