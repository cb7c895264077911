/*
 * Handles the SMS steps of binding a bank card for a SmsVerifyView: verifySms requests a code,
 * sendVerifyCode pays with the bind data from the view, and verifySmsCode queries the order state.
 * When signAndPay does not return A00000, SmsVerifyCallback posts a SmsRetryRunnable on this
 * presenter's main-thread handler, and that runnable calls verifySmsCode three seconds later.
 * onDestroy removes every pending post from that handler, so a delayed query does not start after
 * the screen is destroyed.
 */
package app.pay6;

import android.os.Handler;
import android.os.Looper;

import com.velreren.financesdk.forpay.bankcard.models.FBindBankCardBean;
import com.velreren.financesdk.forpay.bankcard.models.WSmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;

import app.http3.ResponseListener;
import bankcard.contract.SmsVerifyPresenter;
import bankcard.contract.SmsVerifyView;
import bankpay.BankCardApi;
import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;
import logging4.Logger2;

import java.util.HashMap;
import java.util.Map;

public class SmsCodePresenter implements SmsVerifyPresenter {
    /**
     * Shared with SmsVerifyCallback, which posts the delayed order query here; bound to the main
     * looper, so that query is started on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    SmsVerifyView view;

    public SmsCodePresenter(SmsVerifyView smsVerifyView) {
        this.view = smsVerifyView;
    }

    /**
     * Package-private so SmsRetryRunnable can call it; the argument is sent as the platform field.
     */
    final void verifySmsCode(String errorName) {
        FBindBankCardBean bindCardBean = this.view.getBindCardBean();
        Map<String, String> params = new HashMap<>();
        String uid = PayInfoUtils.getUid();
        params.put("user_id", uid);
        String clientVersion = PayInfoUtils.getClientVersion();
        params.put("client_version", clientVersion);
        String orderCode = bindCardBean.order_code;
        params.put("order_code", orderCode);
        params.put("platform", errorName);
        String cookie = UserInfoProxy.getUserAuthCookie();
        params.put("authcookie", cookie);
        // Signed with the auth cookie as key before sign is added, so the signature does not cover
        // that entry.
        String signature = SignUtils.signParams(params, cookie);
        params.put("sign", signature);
        BankCardApi.fetchOrderQuery(params).setCallback(new ResponseListener<WVerifySmsCodeModel>() {
            @Override
            public void onResponse(WVerifySmsCodeModel model) {
                // A00000 shows the final result; any other code ends the wait with showSmsVerified
                // and the server's msg, and this callback posts no further retry.
                if ("A00000".equals(model.code)) {
                    SmsCodePresenter.this.view.showVerifyResult(model);
                } else {
                    SmsCodePresenter.this.view.showSmsVerified();
                    SmsCodePresenter.this.view.showToast(model.msg);
                }
            }

            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                SmsCodePresenter.this.view.showSmsVerified();
                SmsCodePresenter.this.view.showToast("网络不给力，请重试");
            }
        });
    }


    @Override
    public void verifySms(String type1, String type2, String type3) {
        BankCardApi.sendSmsCode(type1, type2, type3).setCallback(new ResponseListener<WSmsCodeModel>() {
            @Override
            public void onResponse(WSmsCodeModel responseData) {
                // Dismissed before the null check, so a null body also closes the dialog.
                SmsCodePresenter.this.view.dismissDialog();
                if (responseData != null) {
                    if ("A00000".equals(responseData.code)) {
                        SmsCodePresenter.this.view.showSmsCode(responseData);
                    } else {
                        SmsCodePresenter.this.view.showToast(responseData.msg);
                    }
                } else {
                    SmsCodePresenter.this.view.showToast("网络不给力，请重试");
                }
            }

            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                SmsCodePresenter.this.view.dismissDialog();
                SmsCodePresenter.this.view.showToast("网络不给力，请重试");
            }
        });
    }

    @Override
    public void sendVerifyCode(String signs, String parseColor, String padding) {
        FBindBankCardBean bindCardBean = this.view.getBindCardBean();
        // The signs argument is handed to SmsVerifyCallback and becomes the platform value of a
        // later order query.
        BankCardApi.signAndPay(bindCardBean.order_code, bindCardBean.cache_key, signs, bindCardBean.trans_seq, bindCardBean.sms_key, parseColor, padding).setCallback(new SmsVerifyCallback(this, signs));
    }

    @Override
    public void onDestroy() {
        // Passing null removes all callbacks and messages, including a pending retry.
        this.handler.removeCallbacksAndMessages(null);
    }
}
