/*
 * Provides an SMS verification page that sends a code and then checks it through SmsApi, and hides
 * the other login options. Whatever pending AiVideoPreSubmitEvent AccountInfoHolder holds is told
 * of success or failure and then cleared, so a later call finds null and does nothing. Failure is
 * reported on back press, on resume and on a rejected code. Success is reported only after the
 * server answers with errcode "0" and the page has been closed.
 */
package account.lite;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.login.AiVideoPreSubmitEvent;
import com.iqiyi.passportsdk.utils.JsonUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.SmsApi;

import http3.Callback2;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.login2.AccountInfoHolder;
import passport.util.PBUtils;
import passport.util.PingbackSender;

public class LiteSmsLoginFragment extends SmsFeedbackPage {

    SmsApi smsHelper = new SmsApi();

    /**
     * show this page in the host activity
     *
     * @param activity host activity
     */
    public static void show(LiteAccountActivity activity) {
        new LiteSmsLoginFragment().showInActivity(activity, "LiteSmsLoginUI");
    }

    /**
     * Reads the event, notifies it and clears it. Because of the clearing, repeated calls from
     * back press and resume notify at most once.
     */
    private void onLoginFailed() {
        AiVideoPreSubmitEvent preSubmitEvent = AccountInfoHolder.getInstance().getPreSubmitEvent();
        if (preSubmitEvent != null) {
            preSubmitEvent.onLoginFailed();
        }
        AccountInfoHolder.getInstance().setPreSubmitEvent(null);
    }

    private void onLoginSuccess3() {
        AiVideoPreSubmitEvent preSubmitEvent = AccountInfoHolder.getInstance().getPreSubmitEvent();
        if (preSubmitEvent != null) {
            preSubmitEvent.loginSuccess();
        }
        AccountInfoHolder.getInstance().setPreSubmitEvent(null);
    }

    @Override
    protected void loginWithSmsCode(String phoneNumber, String code) {
        // Only an errcode exactly equal to "0" counts as success, so a missing errcode counts as a
        // rejection. A rejection shows the server message, or a default failure text when the
        // message is empty.
        smsHelper.verifySmsCode(phoneNumber, code, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                showContentState();
                String errCode = JsonUtils.readString(json, "errcode");
                String errMsg = JsonUtils.readString(json, "errmsg");
                if (!"0".equals(errCode)) {
                    if (PBUtils.isEmpty(errMsg)) {
                        errMsg = "登录失败";
                    }
                    ToastUtils.showToast(activity, errMsg);
                    onLoginFailed();
                } else {
                    //登录成功
                    finishPage();
                    onLoginSuccess3();
                }
            }

            @Override
            public void onFailed(Object object) {
                showContentState();
                ToastUtils.showToastRes(activity, R.string.psdk_net_err);
            }
        });

    }

    /**
     * user press back button, operator login fail
     */
    @Override
    public void onClickBackKey() {
        // The superclass handles the key first, then the pending event is failed.
        super.onClickBackKey();
        onLoginFailed();
    }

    @Override
    protected boolean shouldShowLoginWay() {
        return false;
    }

    @Override
    public void onResumeHook() {
        //operator login fail
        onLoginFailed();
    }

    @Override
    protected boolean isOtherLoginShown() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the pingback sent in onViewCreated under the same key.
        PingbackSender.sendActionPingbackExt("cr_verify", "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PingbackSender.sendPingbackNoExtra("cr_verify");
    }

    @Override
    protected void requestSmsCode(String phoneNumber, String token) {
        // The token argument is not passed to SmsApi. Both outcomes re-enable the next button and
        // set the send button state to 2, but only errcode "0" moves on through onSmsSentNext.
        showLoadingState();
        smsHelper.sendSmsCode(phoneNumber, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                showContentState();
                String errCode = JsonUtils.readString(json, "errcode");
                String errMsg = JsonUtils.readString(json, "errmsg");
                nextButton.setEnabled(true);
                setSendButtonState(2);

                if (!"0".equals(errCode)) {
                    if (PBUtils.isEmpty(errMsg)) {
                        errMsg = "高铁网络异常";
                    }
                    ToastUtils.showToast(activity, errMsg);
                } else {
                    ToastUtils.showToastRes(activity, R.string.psdk_phone_email_register_vcodesuccess);
                    onSmsSentNext();
                }
            }

            @Override
            public void onFailed(Object object) {
                showContentState();
                nextButton.setEnabled(true);
                setSendButtonState(2);
                ToastUtils.showToastRes(activity, R.string.psdk_net_err);
            }
        });
    }
}
