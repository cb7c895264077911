/*
 * Receives the result of the phone verification run by PhoneVerifyHandler. Success ignores the
 * result string and passes the page's area code and phone number to handleNormalVerifyResult.
 * Failure hides the loading bar and picks one of three reactions based on the code.
 */
package org.velreren.android.video.ui.account.verify;

import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

class PhoneVerifySmsCodeUI$6
  implements IVerifyCallback
{
  final PhoneVerifySmsCodeUI this$0;
  final PhoneVerifyHandler verifyHandler;
  
  PhoneVerifySmsCodeUI$6(PhoneVerifySmsCodeUI ui, PhoneVerifyHandler verifyHandler)
  {
    this$0 = ui;
    this.verifyHandler = verifyHandler;
  }
  
  public void onFailed(String code, String msg)
  {
    this$0.mActivity.dismissLoadingBar();
    // G00000 reopens the verify-phone page, and any other non-empty code shows msg in a dialog
    // with listener $6$1. A null or empty code is treated as a network failure and gets the retry
    // toast.
    if ("G00000".equals(code))
    {
      this$0.reOpenVerifyPhonePage();
      return;
    }
    if (!TextUtils.isEmpty(code))
    {
      ConfirmDialog.show(this$0.mActivity, msg, new PhoneVerifySmsCodeUI$6$1(this));
      return;
    }
    Passport.basecore().toast(this$0.mActivity, R.string.psdk_tips_network_fail_and_try);
  }
  
  public void onSuccess(String result)
  {
    this.verifyHandler.handleNormalVerifyResult(this$0.mActivity, this$0.areaCode, this$0.phoneNumber);
  }
}
