/*
 * Finishes the login by auth code that $21 starts. On success it hides the loading bar, toasts the
 * login-as message filled with the name of LoginFlow's multi-account entry, and finishes the whole
 * activity. On failure it sends message 2 to the handler, then passes the server code and message
 * to onVcodeError.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.velreren.android.video.ui.account.R;

class PhoneVerifySmsCodeUI$21$1
  implements RequestCallback
{
  final PhoneVerifySmsCodeUI$21 this$1;
  
  PhoneVerifySmsCodeUI$21$1(PhoneVerifySmsCodeUI$21 callback)
  {
    this$1 = callback;
  }
  
  public void onFailed(String code, String msg)
  {
    this$1.this$0.mActivity.dismissLoadingBar();
    this$1.this$0.handler.sendEmptyMessage(2);
    this$1.this$0.onVcodeError(msg, code);
  }
  
  public void onNetworkError()
  {
    this$1.this$0.mActivity.dismissLoadingBar();
    Passport.basecore().toast(this$1.this$0.mActivity, R.string.psdk_tips_network_fail_and_try);
  }
  
  public void onSuccess()
  {
    this$1.this$0.mActivity.dismissLoadingBar();
    MultiAccountResult.MultiAccount multiAccount = LoginFlow.get().getMultiAccount();
    String name;
    // With no multi-account entry, the message is formatted with an empty name rather than the
    // text null.
    if (multiAccount != null) {
      name = multiAccount.name;
    } else {
      name = "";
    }
    Passport.basecore().toast(this$1.this$0.mActivity, String.format(this$1.this$0.getString(R.string.psdk_use_account_login), new Object[] { name }));
    this$1.this$0.mActivity.finish();
  }
}
