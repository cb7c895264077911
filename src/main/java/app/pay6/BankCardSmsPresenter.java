/*
 * Runs the SMS risk check of a bank-card payment. sendRiskSms only stores the request model.
 * onRiskStart then requests an SMS code, signed over the user id and the model's template, mobile
 * and code length. On success it keeps the returned sms key and asks the view for the keyboard.
 * checkRiskCode submits the payment with that key and the code the user typed, and sends each
 * response code to a different view call. Both later methods read requestModel, so sendRiskSms
 * must run before either of them.
 */
package app.pay6;

import android.text.TextUtils;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;
import com.velreren.financesdk.forpay.common.models.WGetSmsCodeModel;

import bankcard.contract.PayPasswordView;
import bankcard.contract.RiskCheckView;
import bankpay.BankCardApi;
import forpay.ui.CommonUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;
import logging4.Logger2;
import sms.SmsCodeSender;
import app.http3.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class BankCardSmsPresenter implements RiskCheckView {
    private PayPasswordView view;
    /**
     * Set only by sendRiskSms. Its smsKey is overwritten by each successful SMS send and by each
     * risk-repeat response, so the latest key is the one submitted.
     */
    private BankPayRiskSmsRequestMode requestModel;

    public BankCardSmsPresenter(PayPasswordView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRiskStart() {
        // The map exists only to compute the signature; the same four values are passed to
        // sendSmsCode as separate arguments.
        Map<String, String> riskInfo = new HashMap();
        String riskUid = UserInfoProxy.getUid();
        riskInfo.put("uid", riskUid);
        String smsTemplate = this.requestModel.bankCardPayModel.sms_template;
        riskInfo.put("sms_template", smsTemplate);
        String smsMobile = this.requestModel.bankCardPayModel.mobile;
        riskInfo.put("mobile", smsMobile);
        String smsCodeLength = this.requestModel.bankCardPayModel.sms_code_length;
        riskInfo.put("sms_code_length", smsCodeLength);
        String sign = SignUtils.signParams(riskInfo, "SMS_SIGN_KEY_PLACEHOLDER");
        SmsCodeSender.sendSmsCode(riskUid, smsTemplate, smsMobile, smsCodeLength, sign).setCallback(new ResponseListener<WGetSmsCodeModel>() {
            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                BankCardSmsPresenter.this.view.showError("");
            }

            @Override
            public void onResponse(WGetSmsCodeModel getSmsCodeModel) {
                if(getSmsCodeModel == null) {
                    BankCardSmsPresenter.this.view.showError("");
                } else {
                    // On a non-success code an error is shown.
                    if(TextUtils.equals(getSmsCodeModel.code, "SUC00000")) {
                        // Stored on the shared model so the next checkRiskCode call sends this key
                        // along with the typed code.
                        BankCardSmsPresenter.this.requestModel.smsKey = getSmsCodeModel.sms_key;
                        BankCardSmsPresenter.this.view.showKeyboard();
                    } else {
                        BankCardSmsPresenter.this.view.showError("");
                    }
                }
            }
        });
    }




    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles no clicks, so there is no action to enable.
        return false;
    }


    @Override
    public void checkRiskCode(String riskCode) {
        // The loading state is closed by dismissDialog on every outcome except the A00000 and
        // RISK00001 codes.
        this.view.showLoading();
        BankCardApi.payBankCard(CommonUtils.nullToEmpty(this.requestModel.cardId), CommonUtils.nullToEmpty(this.requestModel.password), CommonUtils.nullToEmpty(this.requestModel.orderCode), CommonUtils.nullToEmpty(this.requestModel.smsKey), riskCode, CommonUtils.nullToEmpty(this.requestModel.signChallenge), String.valueOf(this.requestModel.authType)).setCallback(new ResponseListener<WBankCardPayModel>()
        {
            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                BankCardSmsPresenter.this.view.dismissDialog();
                BankCardSmsPresenter.this.view.showCardNo("网络错误，请重试");
            }

            @Override
            public void onResponse(WBankCardPayModel model) {
                // A null body is handled like a transport error: the dialog is closed and the
                // fixed network-error text goes to showCardNo.
                if(model == null) {
                    BankCardSmsPresenter.this.view.dismissDialog();
                    BankCardSmsPresenter.this.view.showCardNo("网络错误，请重试");
                    return;
                }

                // Success hands the raw jsonData to showToast2 and leaves the dialog open.
                if(TextUtils.equals("A00000", model.code)) {
                    BankCardSmsPresenter.this.view.showToast2(model.jsonData);
                    return;
                }
                // The new sms key replaces the old one and the keyboard is shown again, so the
                // next checkRiskCode uses the new key.
                if(TextUtils.equals("RISK00001", model.code)) {
                    BankCardSmsPresenter.this.requestModel.smsKey = model.sms_key;
                    view.showKeyboard();
                    return;
                }

                // Dismissal is done once here for both remaining branches, so ERR00004 and every
                // other code close the dialog before their message is shown.
                view.dismissDialog();
                if(TextUtils.equals("ERR00004", model.code)) {
                    BankCardSmsPresenter.this.view.showMobile(CommonUtils.nullToEmpty(model.msg));
                    return;
                }

                BankCardSmsPresenter.this.view.showCardNo(CommonUtils.nullToEmpty(model.msg));
            }
        });
    }


    @Override
    public void sendRiskSms(BankPayRiskSmsRequestMode requestMode) {
        // Only stores the model; nothing is sent until onRiskStart runs.
        this.requestModel = requestMode;
    }



}
