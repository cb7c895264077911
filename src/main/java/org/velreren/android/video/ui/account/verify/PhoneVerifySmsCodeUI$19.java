/*
 * Handles the reply to a request to take a logged-in device offline after SMS verification.
 * Failures and network errors hide the loading bar and report the error. Success clears the
 * verify-phone flag in MdeviceCache, updates the cached device list and replaces the current page
 * with the account-protect page.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$19
  implements RequestCallback
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$19(PhoneVerifySmsCodeUI ui)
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
    this$0.onVcodeErrorToast(msg, code);
  }
  
  public void onNetworkError()
  {
    this$0.mActivity.dismissLoadingBar();
    Passport.basecore().toast(this$0.mActivity, R.string.psdk_tips_network_fail_and_try);
  }
  
  public void onSuccess()
  {
    this$0.mActivity.dismissLoadingBar();
    PassportHelper.hideSoftkeyboard(this$0.mActivity);
    Passport.basecore().toast(this$0.mActivity, R.string.psdk_offline_device_success);
    MdeviceCache.get().setVerifyPhone(0);
    Bundle bundle = new Bundle();
    OnlineDeviceInfo onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
    // If the online device list is cached, the current device is removed from it here and the next
    // page gets isNeedRefreshData false. With no cache nothing is removed, and the next page gets
    // true.
    if (onlineDeviceInfo != null)
    {
      onlineDeviceInfo.device_list.remove(MdeviceCache.get().getCurrentDevice());
      bundle.putBoolean("isNeedRefreshData", false);
    }
    else
    {
      bundle.putBoolean("isNeedRefreshData", true);
    }
    this$0.mActivity.replaceUIPage(UiId.ACCOUNT_PROTECT.ordinal(), true, bundle);
  }
}
