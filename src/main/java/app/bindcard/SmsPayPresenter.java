/*
 * Binds the shared pay flow to an SMS and password payment screen, forwarding each base hook to a
 * single view method. onPaySubmitted and onPayConfirmed both start processPay with an empty risk
 * token and pay-type code, but they place their arguments differently. onRiskVerify keeps the
 * token it receives, and onSmallChangeInit opens the password screen.
 */
package app.bindcard;

import android.content.Context;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;

import app.paypwd.PayPwdNavigator;
import pay.flow.view.BankCardPayView;
import pay.flow.view.OrderInfoView;

public class SmsPayPresenter extends BasePayPresenter implements OrderInfoView {

    BankCardPayView view;
    /**
     * The token most recently handed to onRiskVerify.
     */
    private String smsToken;

    public SmsPayPresenter(BankCardPayView view) {
        this.view = view;
    }

    /**
     * Fingerprint retry codes get no reaction on this screen.
     */
    @Override
    void onFingerprintRetry() {

    }

    @Override
    void onRiskVerify(WBankCardPayModel data, String token) {
        this.smsToken = token;
        view.showCardInfo(data.sms_key, token);
    }

    @Override
    void onSmsRequired() {
        view.onPaySuccess();
    }

    /**
     * Runs before showError for ERR00004, so the view resets first and the message appears after.
     */
    @Override
    void onPayFailed() {
        view.onRetry();
    }

    @Override
    void onPaySuccess() {
        view.hideLoading2();
    }

    @Override
    void onUnknownError(WBankCardPayModel data) {
        view.showCardPayModel(data);
    }

    @Override
    void showCarError(String msg) {
        view.showMessage(msg);
    }

    @Override
    void showBindError(String msg) {
        view.showProtocol(msg);
    }

    @Override
    void showToast(String msg) {
        view.setInputText(msg);
    }

    @Override
    void showError(String msg) {
        view.onCodeSent(msg);
    }

    @Override
    void showErrorResId(int resId) {
        view.onCountdown(resId);
    }

    @Override
    void hideLoading() {
        view.dismissDialog();
    }

    @Override
    void showLoading() {
        // The view's hideLoading is the one that puts up the host's loading dialog (finishFlow).
        view.hideLoading();
    }

    @Override
    void onSmsSendFailed() {
        view.onPayCancel();
    }

    @Override
    void onSmsKeyReceived(String smsKey) {
        view.showPayFail(smsKey);
    }

    @Override
    public void onPaySubmitted(String payType, OrderInfoModel model, String pwd, String sms, String riskToken) {
        // Arguments fill processPay by position: pwd becomes the sign token, sms becomes the card
        // password and riskToken becomes the SMS code.
        processPay(payType, model, pwd, sms, riskToken,"","");
    }

    @Override
    public void onPayConfirmed(String payType, OrderInfoModel model, String pwd, String sms) {
        // Here pwd and sms land in the card-password and SMS slots, with an empty sign token.
        processPay(payType, model, "", pwd, sms,"","");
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
    public void onSmallChangeInit(Context context) {
        PayPwdNavigator.startPwdActivity(context, 1002);
    }
}
