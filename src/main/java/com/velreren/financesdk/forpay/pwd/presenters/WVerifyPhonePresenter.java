/*
 * Drives the bind-phone verification screen, routing taps by view id to sending an SMS code,
 * submitting the entered code, cancelling or going back. Sending and submitting each record a
 * pingback and check the network first. Sending validates the phone number, RSA-encrypts it and
 * packs it with session and device values into a sorted map for WPwdRequetBuilder.getMsgCodeReq.
 * Submitting passes the phone and code from the view to getVerifySmsCodeReq.
 */
package com.velreren.financesdk.forpay.pwd.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.pwd.contracts.IVerifyPhoneContract;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.RSAEncryptTools;
import com.velreren.financesdk.forpay.util.UserInfoTools;

import java.util.TreeMap;

/**
 * 类名称：WVerifyPhonePresenter
 */
public class WVerifyPhonePresenter implements View.OnClickListener, IVerifyPhoneContract.IPresenter {
    Activity activity;
    IVerifyPhoneContract.IView view;

    public WVerifyPhonePresenter(Activity activity, IVerifyPhoneContract.IView view) {
        this.activity = activity;
        this.view = view;
        // The view receives this presenter during construction, and getClickListen hands back the
        // presenter itself, so every wired tap lands in onClick.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p_w_get_msg_code_tv) { // 发送短信验证码
            sendSmsCode();
        } else if (id == R.id.p_w_next_btn) { //下一步
            submitSmsCode();
        } else if (id == R.id.phoneRightTxt) {  // 取消
            view.showCancelDialog();
            PayPingbackHelper.sendPingback("20", "verify_bind_phone", null, "cancel");
        } else if (id == R.id.phoneTopBack) { // 顶部返回
            view.doback();
        }
    }

    /*
     * 请求服务器发送验证码
     * */
    private void sendSmsCode() {
        PayPingbackHelper.sendPingback("20", "verify_bind_phone", null, "send_sms");
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        } else {
            String mobile = view.getPhone();
            // The number must be exactly 11 characters; for example, a 10-digit entry shows a
            // toast and sends nothing.
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_w_input_correct_tel));
            } else {
                // Only the phone is encrypted here, and the builder reads this encrypted value
                // back out of the map for its cellphoneNumber field.
                String mobileEncrypt = RSAEncryptTools.encrypt(mobile);
                // TreeMap iterates its keys in sorted order, so encrypParams always receives the
                // entries in the same order whatever order they were put in.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("requestType", "19");
                params.put("cellphoneNumber", mobileEncrypt);
                params.put("authcookie", UserInfoTools.getUserAuthCookie());
                params.put("serviceId", "1");
                params.put("area_code", "86");
                params.put("agenttype", PayBaseInfoUtils.getAgentType());
                params.put("QC005", PayBaseInfoUtils.getQiyiId());
                params.put("ptid", PayBaseInfoUtils.getPtid());
                // vcode stays empty, so the builder leaves the vcode parameter out of the request.
                params.put("vcode", "");
                WPwdRequetBuilder.getMsgCodeReq(activity, params).sendRequest(new SendSmsCallback(this));
            }
        }
    }

    private void submitSmsCode() {
        PayPingbackHelper.sendPingback("20", "verify_bind_phone", null, "next");
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        } else {
            // Unlike sendSmsCode, the phone is sent here exactly as typed, with no length check
            // and no encryption.
            WPwdRequetBuilder.getVerifySmsCodeReq(activity, view.getPhone(), view.getSmsCode()).sendRequest(new VerifySmsCallback(this));
        }
    }
}
