/*
 * Drives the identity-verification screen: it registers itself with the view as presenter and
 * click listener, routes taps by view id, and builds encrypted payloads from view input and stored
 * session data. Submitting signs and encrypts the name and ID number, shows loading and hands the
 * request to IdVerifyCallback. getUserInfo separately posts an encrypted auth payload to the
 * balance endpoint, with BalanceCallback handling the reply.
 */
package com.velreren.financesdk.forpay.pwd.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import org.velreren.android.corejar.utils.Utility;
import logging.DbLog;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.pwd.contracts.IVerifyIdNumberContract;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.PwdActionIdUtil;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WJsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名称：WVerifyIdNumberPresenter
 */

public class WVerifyIdNumberPresenter implements View.OnClickListener, IVerifyIdNumberContract.IPresenter {
    IVerifyIdNumberContract.IView view;
    private Activity activity;

    public WVerifyIdNumberPresenter(Activity activity, IVerifyIdNumberContract.IView view) {
        this.view = view;
        this.activity = activity;
        // The view is given this presenter inside the constructor, so it holds the presenter as
        // soon as the presenter exists.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id; any id not listed below is ignored.
        int id = v.getId();
        if (id == R.id.phoneTopBack) { // 顶部返回
            view.doback();
        } else if (id == R.id.phoneRightTxt) {
            PayPingbackHelper.sendPingback("20", "verify_identity", null, "cancel");
            view.showCancelDialog();
        } else if (id == R.id.p_w_name_close_img) { // 清空用户姓名
            view.clearName();
        } else if (id == R.id.p_w_id_close_img) { // 清空身份证
            view.clearId();
        } else if (id == R.id.p_w_next_btn) {
            submitIdVerification();
        }
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void getUserInfo() {
        // With no network, or when encryptAuthInfo returns an empty string because an auth field
        // is missing, no request is sent and the user gets no message.
        if (BaseCoreUtil.isNetAvailable(activity)) {
            String content = encryptAuthInfo();
            if (!TextUtils.isEmpty(content)) {
                WPwdRequetBuilder.getMyBalanceReq(content).sendRequest(new BalanceCallback(this));
            }
        }
    }

    private String encryptAuthInfo() {
        String pwd_authcookie = UserInfoTools.getUserAuthCookie();
        String deviceId = PayBaseInfoUtils.getQiyiId();
        String versionName = PayBaseInfoUtils.getClientVersion();
        String enc_response = "false";
        // 不在日志中输出 authcookie 原文
        DbLog.i("WVerifyIdPresenter", "authcookie: ", TextUtils.isEmpty(pwd_authcookie) ? "" : "***", "  device_id: ", deviceId, "  version: ", versionName, "  enc_response: ", enc_response);
        // result is true only when all four values are non-empty, and enc_response is a fixed
        // literal, so only the cookie, device id or version can make it false; the map is filled
        // either way but only encrypted when result holds.
        boolean result = !(TextUtils.isEmpty(pwd_authcookie) ||
                TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(versionName) ||
                TextUtils.isEmpty(enc_response));
        Map<String, String> maps = new HashMap<>();
        maps.put("authcookie", pwd_authcookie);
        maps.put("device_id", deviceId);
        maps.put("version", versionName);
        maps.put("enc_response", enc_response);
        return result ? CryptoToolbox.encrypt(WJsonUtils.toJson(maps)) : "";
    }

    /**
     * 提交校验身份信息
     */
    private void submitIdVerification() {
        // The next pingback fires before the network check, so taps are counted even when offline.
        PayPingbackHelper.sendPingback("20", "verify_identity", null, "next");
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        } else {
            String content = buildVerifyParams();
            // An empty payload is shown as a parameter-error toast instead of being sent, and
            // loading is shown only when a request actually goes out.
            if (!TextUtils.isEmpty(content)) {
                view.showLoading();
                WPwdRequetBuilder.getVerifyUserInfoReq(content).sendRequest(new IdVerifyCallback(this));
            } else {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_w_req_param_error));
            }
        }
    }

    private String buildVerifyParams() {
        Map<String, String> map = new HashMap<>();
        map.put("real_name", view.getUserName());
        map.put("card_id", view.getUserId());
        map.put("authcookie", UserInfoTools.getUserAuthCookie());
        map.put("version", PayBaseInfoUtils.getClientVersion());
        // Action id 1000 maps to operation_type "0" and any other id to "1"; for example, 1001
        // gives "1".
        map.put("operation_type", PwdActionIdUtil.getActionId() == 1000 ? "0" : "1");
        map.put("platform", Utility.getPlatformCode(activity));
        // The signature covers only the six entries put above, because sign is added after the
        // call; a field put after this line would go out unsigned.
        map.put("sign", Md5Tools.md5Signature(map, "1234567890"));
        return CryptoToolbox.encrypt(WJsonUtils.toJson(map));
    }

}
