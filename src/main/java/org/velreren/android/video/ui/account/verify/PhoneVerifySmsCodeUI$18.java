/*
 * Receives the result of a request for an SMS code and updates the page held in this$0 for each
 * outcome. Every callback first returns if the page is no longer added, then hides the loading
 * bar; four of the six also dismiss the captcha dialog stored in vcodeEnterDialog. Failures and
 * network errors send message 2 to the page's handler, and success clears the code inputs for a
 * fresh entry. The need-captcha, slide and upstream-SMS cases each hand off to a further dialog or
 * page.
 */
package org.velreren.android.video.ui.account.verify;

import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.Iterator;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;

class PhoneVerifySmsCodeUI$18
  implements GetSmsCodeCallback
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$18(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void onFailed(String code, String msg)
  {
    if (!this$0.isAdded()) {
      return;
    }
    if (this$0.vcodeEnterDialog != null) {
      this$0.vcodeEnterDialog.dismiss();
    }
    this$0.mActivity.dismissLoadingBar();
    PassportPingback.append(this$0.getRpage(), code);
    this$0.handler.sendEmptyMessage(2);
    // Only when mPageActionVcode is 9 do codes P00421 and P00422 get their own dialog listeners
    // and show pingbacks. Any other code, or any other mode, ends in the same generic dialog that
    // carries the code and rpage.
    if (this$0.mPageActionVcode == 9)
    {
      if ("P00421".equals(code))
      {
        ConfirmDialog.show(this$0.mActivity, msg, this$0.getString(R.string.psdk_btn_OK), new PhoneVerifySmsCodeUI$18$1(this));
        PassportPingback.show("ver_versmstop");
        return;
      }
      if ("P00422".equals(code))
      {
        ConfirmDialog.show(this$0.mActivity, msg, this$0.getString(R.string.psdk_btn_OK), new PhoneVerifySmsCodeUI$18$2(this));
        PassportPingback.show("ver_vercounttop");
        return;
      }
      ConfirmDialog.show(this$0.mActivity, msg, code, this$0.getRpage());
      return;
    }
    ConfirmDialog.show(this$0.mActivity, msg, code, this$0.getRpage());
  }
  
  public void onNeedVcode(String msg)
  {
    if (!this$0.isAdded()) {
      return;
    }
    this$0.mActivity.dismissLoadingBar();
    PassportPingback.click("psprt_P00107", this$0.getRpage());
    // An open captcha dialog is reused to show the new error instead of stacking a second one.
    // Otherwise a new dialog is created and kept in vcodeEnterDialog, so the other callbacks can
    // dismiss it later.
    if (this$0.vcodeEnterDialog != null)
    {
      this$0.vcodeEnterDialog.onVcodeError(msg);
      return;
    }
    this$0.vcodeEnterDialog = VcodeEnterDialog.newInstance("PhoneVerifyCodeUI", this$0.getRpage());
    this$0.vcodeEnterDialog.show(this$0.mActivity.getSupportFragmentManager(), "PhoneVerifyCodeUI");
  }
  
  public void onNetworkError()
  {
    if (!this$0.isAdded()) {
      return;
    }
    if (this$0.vcodeEnterDialog != null) {
      this$0.vcodeEnterDialog.dismiss();
    }
    this$0.mActivity.dismissLoadingBar();
    this$0.handler.sendEmptyMessage(2);
    PassportPingback.click("psprt_timeout", this$0.getRpage());
    Passport.basecore().toast(this$0.mActivity, R.string.psdk_tips_network_fail_and_try);
  }
  
  /**
   * Like the other callbacks, this one checks isAdded before using the activity.
   */
  public void onSlideVerification()
  {
    if (!this$0.isAdded()) {
      return;
    }
    this$0.mActivity.dismissLoadingBar();
    PassportPingback.click("psprt_P00107", this$0.getRpage());
    PassportHelper.toSlideVerification(this$0.mActivity, this$0.mActivity.getCurrentUIPage(), 2);
  }
  
  public void onSuccess()
  {
    if (!this$0.isAdded()) {
      return;
    }
    if (this$0.vcodeEnterDialog != null) {
      this$0.vcodeEnterDialog.dismiss();
    }
    this$0.mActivity.dismissLoadingBar();
    Passport.basecore().toast(this$0.mActivity, R.string.psdk_phone_email_register_vcodesuccess);
    // Resets entry to the first box and empties every box so the newly sent code is typed from
    // scratch, then shows the keyboard on the box that getFocus returns.
    this$0.smsView.currentInput = 0;
    Iterator iterator = this$0.smsView.editTexts.iterator();
    while (iterator.hasNext()) {
      ((TextView)iterator.next()).setText(null);
    }
    PassportHelper.showSoftKeyboard(this$0.smsView.getFocus(), this$0.mActivity);
  }
  
  public void onVerifyUpSMS()
  {
    if (!this$0.isAdded()) {
      return;
    }
    if (this$0.vcodeEnterDialog != null) {
      this$0.vcodeEnterDialog.dismiss();
    }
    this$0.mActivity.dismissLoadingBar();
    PassportPingback.click("psprt_P00174", this$0.getRpage());
    // Outside the inspect flow, the upstream-SMS option is offered only when canVerifyUpSMS allows
    // it; otherwise the user just gets the over-limit toast. In the inspect flow that check is
    // skipped, and the cancel button gets a fixed label instead of the cancel string resource.
    if ((!this$0.isInspectFlow) && (!this$0.canVerifyUpSMS()))
    {
      Passport.basecore().toast(this$0.mActivity, R.string.psdk_sms_over_limit_tips);
      return;
    }
    String cancelText = this$0.isInspectFlow ? "退出" : this$0.getString(R.string.psdk_btn_cancel);
    ConfirmDialog.show(this$0.mActivity, this$0.getString(R.string.psdk_sms_over_limit_tips), cancelText, new PhoneVerifySmsCodeUI$18$3(this), this$0.getString(R.string.psdk_sms_btn_use_up), new PhoneVerifySmsCodeUI$18$4(this));
    if (this$0.mPageActionVcode == 9)
    {
      PassportPingback.show("ver_smstop");
      return;
    }
    PassportPingback.show("sxdx_dxsx");
  }
}
