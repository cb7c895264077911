/*
 * Same flow as the device-offline reply, but for deleting a trusted device. Success clears the
 * verify-phone flag, drops the current device from the cached trusted-device list and replaces the
 * page with the trusted-device page.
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

class PhoneVerifySmsCodeUI$20
  implements RequestCallback
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$20(PhoneVerifySmsCodeUI ui)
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
    Passport.basecore().toast(this$0.mActivity, R.string.psdk_delete_device_success);
    // The verify-phone flag is reset to 0 before the page switch, the same step that the offline
    // reply and the auth-login reply take.
    MdeviceCache.get().setVerifyPhone(0);
    Bundle bundle = new Bundle();
    OnlineDeviceInfo trustDevices = MdeviceCache.get().getTrustDevices();
    // When getTrustDevices returns a list, the device is removed from it here and
    // isNeedRefreshData is set to false. When it returns null, nothing is removed and the next
    // page gets true.
    if (trustDevices != null)
    {
      trustDevices.device_list.remove(MdeviceCache.get().getCurrentDevice());
      bundle.putBoolean("isNeedRefreshData", false);
    }
    else
    {
      bundle.putBoolean("isNeedRefreshData", true);
    }
    this$0.mActivity.replaceUIPage(UiId.TRUST_DEVICE.ordinal(), true, bundle);
  }
}
