/*
 * Handles the reply to the SMS code send started by the inspection page and drives that page. Each
 * reply is dropped once the page is detached; otherwise the loading bar is closed first. A sent
 * code opens the SMS code page, and a reply carrying data opens the up-SMS dialog with that data
 * as its message. A failure shows an error dialog whose dismissal closes the page, and a network
 * error shows a toast.
 */
package app.account.bindphone;

import org.velreren.android.video.ui.account.R;

import account.dialog.ConfirmDialog;

import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import passport.callback.LoginCallback;
import passport.util.PBUtils;
import passport.util.PingbackSender;

/**
 * @Description 发送短信验证码的回调
 */
class VerifyResultListener implements LoginCallback {

    /**
     * The inspection page whose fields, activity and navigation this listener uses.
     */
    final PhoneSafetyInspectionUI outer;

    VerifyResultListener(PhoneSafetyInspectionUI outer){
        this.outer = outer;
    }

    @Override
    public void onSuccessWithData(String code, String data)
    {
        if (!outer.isAdded())
        {
            return;
        }
        outer.activity.dismissLoadingBar();
        PingbackSender.sendPassportPingback("psprt_P00174", outer.getRpage());
        outer.handleSmsVerifyData(true, outer.fromSecondInspect, false, outer.securityPhone,outer.phoneNumber, outer.areaCode ,outer.getPageAction(), data);
    }

    @Override
    public void onFailed(String code, String msg)
    {
        if (!outer.isAdded())
        {
            return;
        }
        outer.activity.dismissLoadingBar();
        PingbackSender.sendPsprtPingback(outer.getRpage(), false, code);
        // A B00003 failure that has a message gets a retry suffix appended.
        if("B00003".equals(code) && !PBUtils.isNullOrEmpty(msg)){
            msg = msg + ",请重试";
        }
        ConfirmDialog.showErrorDialog(outer.activity, msg, code, outer.getRpage(),
                di -> outer.activity.sendBackKey());
    }

    @Override
    public void onNetworkError()
    {
        if (!outer.isAdded())
        {
            return;
        }
        outer.activity.dismissLoadingBar();
        PingbackSender.sendPassportPingback("psprt_timeout", outer.getRpage());
        ToastUtils.showToast(outer.activity,
                R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess()
    {
        if (!outer.isAdded())
        {
            return;
        }
        outer.activity.dismissLoadingBar();
        ToastUtils.showToast(outer.activity, R.string.psdk_phone_email_register_vcodesuccess);
        PBUIHelper.hideSoftkeyboard(outer.activity);
        outer.replaceWithVerifySmsCode();
    }


}
