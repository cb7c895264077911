/*
 * Receives the result of verifying the SMS code for a multi-account switch. A success result is
 * cast to String and used as the auth code for presenter.loginbyAuth, whose reply $21$1 handles. A
 * failure shows either the error text through onVcodeErrorToast with no code, or the network
 * toast.
 */
package org.velreren.android.video.ui.account.verify;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;

import org.velreren.android.video.ui.account.R;

class PhoneVerifySmsCodeUI$21
  implements ICallback
{
  final PhoneVerifySmsCodeUI this$0;
  final MultiAccountPresenter presenter;
  
  PhoneVerifySmsCodeUI$21(PhoneVerifySmsCodeUI ui, MultiAccountPresenter presenter)
  {
    this$0 = ui;
    this.presenter = presenter;
  }
  
  public void onFailed(Object result)
  {
    // a non-null result is the error message; null means a network failure
    if (result != null)
    {
      if (this$0.isAdded())
      {
        this$0.mActivity.dismissLoadingBar();
        this$0.handler.sendEmptyMessage(2);
        this$0.onVcodeErrorToast((String)result, null);
      }
    }
    else
    {
      this$0.mActivity.dismissLoadingBar();
      Passport.basecore().toast(this$0.mActivity, R.string.psdk_tips_network_fail_and_try);
    }
  }
  
  public void onSuccess(Object result)
  {
    // The verify-phone flag is cleared as soon as the code is accepted and before the auth login
    // runs, so it stays cleared even if that login fails.
    MdeviceCache.get().setVerifyPhone(0);
    String authCode = (String)result;
    this.presenter.loginbyAuth(authCode, new PhoneVerifySmsCodeUI$21$1(this));
  }
}
