/*
 * Runs a bank-card payment request and an SMS-code request, and maps each server reply code to one
 * of the abstract hooks that a subclass binds to its own view. processPay shows loading and sends
 * the pay request. On reply it hides loading, records a stats entry and branches on the code.
 * sendSmsCode sends the SMS request and forwards either the returned key or the failure.
 * Subclasses supply every UI step, so the same reply handling can drive different screens.
 */
package app.bindcard;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;
import com.velreren.financesdk.forpay.smallchange.model.SmallChangeSendSmsRespModel;

import financeapi.PayRequestFactory;
import app.http3.ResponseListener;
import logging4.Logger2;
import app.payment.PayStatsReporter;
import finance.pay.ResIdsMain;

public abstract class BasePayPresenter {

    /**
     * The model must be non-null, because its order code is read before the request is sent.
     * payType is only the stats label, while payTypeCode is what goes to the server. The first
     * argument to bankCardPayRequest is always an empty string.
     */
    public void processPay(final String payType,
                           final OrderInfoModel model,
                           final String signToken,
                           String cardPwd,
                           String smsCode, String riskToken, String payTypeCode) {
        showLoading();
        PayRequestFactory.bankCardPayRequest("",
                signToken, model.getOrder_code(), cardPwd, smsCode, riskToken, payTypeCode)
                .setCallback(new ResponseListener<WBankCardPayModel>() {
                    @Override
                    public void onResponse(WBankCardPayModel bankCardPayModel) {
                        hideLoading();
                        if (bankCardPayModel != null) {
                            // A00000 is the only code reported as success. Every other branch
                            // except RISK00001 records a failure before calling its hook.
                            if ("A00000".equals(bankCardPayModel.code)) {
                                PayStatsReporter.reportPayEntry(payType, "success", "");
                                onPaySuccess();
                            } else if ("FP00001".equals(bankCardPayModel.code)
                                    || "FP00002".equals(bankCardPayModel.code)
                                    || "FP00003".equals(bankCardPayModel.code)
                                    || "FP00004".equals(bankCardPayModel.code)) {
                                PayStatsReporter.reportPayEntry(payType, "fail", "");
                                onFingerprintRetry();
                            } else if ("RISK00001".equals(bankCardPayModel.code)) {
                                // RISK00001 records no stats entry here and hands the whole reply,
                                // along with the same sign token, to onRiskVerify.
                                onRiskVerify(bankCardPayModel, signToken);
                            } else if ("ERR00004".equals(bankCardPayModel.code)) {
                                PayStatsReporter.reportPayEntry(payType, "fail", "");
                                onPayFailed();
                                showError(bankCardPayModel.msg);
                            } else if ("SMS00002".equals(bankCardPayModel.code)
                                    || "FP00005".equals(bankCardPayModel.code)) {
                                PayStatsReporter.reportPayEntry(payType, "fail", "");
                                onSmsRequired();
                                showError(bankCardPayModel.msg);
                            } else if ("CAR00006".equals(bankCardPayModel.code)) {
                                PayStatsReporter.reportPayEntry(payType, "fail", "");
                                showCarError(bankCardPayModel.msg);
                            } else if ("RISK00002".equals(bankCardPayModel.code)) {
                                PayStatsReporter.reportPayEntry(payType, "fail", "");
                                // An empty message is never passed to showToast. For example,
                                // RISK00002 with msg "" goes to onUnknownError with the reply
                                // instead.
                                if (TextUtils.isEmpty(bankCardPayModel.msg)) {
                                    onUnknownError(bankCardPayModel);
                                } else {
                                    showToast(bankCardPayModel.msg);
                                }
                            } else if ("ERR00011".equals(bankCardPayModel.code)) {
                                PayStatsReporter.reportPayEntry(payType, "fail", "");
                                showBindError(bankCardPayModel.msg);
                            } else {
                                // Any code not matched above ends here, including a null code,
                                // since every check puts the constant first.
                                PayStatsReporter.reportPayEntry(payType, "fail", "");
                                onUnknownError(bankCardPayModel);
                            }
                        } else {
                            // A null body counts as a failure and shows the generic pay-request
                            // error resource rather than a server message.
                            PayStatsReporter.reportPayEntry(payType, "fail", "");
                            showErrorResId(ResIdsMain.errorPayRequest);
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        Logger2.logException(exception);
                        hideLoading();
                        // A transport failure looks the same to the user as a null body.
                        showErrorResId(ResIdsMain.errorPayRequest);
                        PayStatsReporter.reportPayEntry(payType, "fail", "");
                    }
                });
    }

    /**
     * Nothing here shows loading, yet both outcomes hide it, so a caller that wants a spinner must
     * call showLoading first. The model supplies the order code and mobile number and must be
     * non-null.
     */
    public void sendSmsCode(OrderInfoModel model) {
        PayRequestFactory.sendSmsRequest(model.getOrder_code(), model.getMobile()).setCallback(
                new ResponseListener<SmallChangeSendSmsRespModel>() {
                    @Override
                    public void onResponse(SmallChangeSendSmsRespModel data) {
                        hideLoading();
                        // A null body only hides loading; neither the key hook nor the failure
                        // hook is called.
                        if (data != null) {
                            if ("A00000".equals(data.code)) {
                                onSmsKeyReceived(data.sms_key);
                            } else {
                                onSmsSendFailed();
                                showError(data.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        onSmsSendFailed();
                        showErrorResId(ResIdsMain.errorSmsRequest);
                    }
                });
    }

    /**
     * Called for codes FP00001 to FP00004.
     */
    abstract void onFingerprintRetry();

    abstract void onRiskVerify(WBankCardPayModel data,String token);

    /**
     * Called for SMS00002 and FP00005, just before showError shows the server message.
     */
    abstract void onSmsRequired();

    /**
     * Called only for ERR00004, followed by showError.
     */
    abstract void onPayFailed();

    abstract void onPaySuccess();

    /**
     * Gets the whole reply for unmatched codes, and for RISK00002 when its message is empty.
     */
    abstract void onUnknownError(WBankCardPayModel data);

    abstract void showCarError(String msg);

    abstract void showBindError(String msg);

    abstract void showToast(String msg);

    abstract void showError(String msg);

    /**
     * Takes a resource id rather than text. It is used for a null pay body and for transport
     * errors.
     */
    abstract void showErrorResId(int resId);

    abstract void showLoading();

    abstract void hideLoading();

    abstract void onSmsSendFailed();

    abstract void onSmsKeyReceived(String smsKey);

}
