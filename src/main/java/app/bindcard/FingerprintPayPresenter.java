/*
 * Binds the shared pay flow to a fingerprint payment screen. onOrderStatus stores the pay type and
 * asks for a challenge; ChallengeCallback and PassportCallback get it signed, and the sign token
 * then feeds processPay in the risk-token position. Each base hook is forwarded to a single view
 * method, and some hooks do nothing. onOrderError reruns the payment with a password and SMS code,
 * reusing the stored pay type and sign token. Before onOrderStatus the pay type is 0, and before
 * signing the token is null.
 */
package app.bindcard;

import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;

import bankpay.BankCardApi;
import pay.flow.view.BankCardPayPresenter;
import pay.flow.view.SmallChangeCallback;

public class FingerprintPayPresenter extends BasePayPresenter implements SmallChangeCallback {

    /**
     * Log tag, also used by ChallengeCallback.
     */
    final static String TAG = "cs.nul";
    BankCardPayPresenter view;

    /**
     * Set only by onOrderStatus and read by onOrderError.
     */
    private int payType;

    /**
     * Written by PassportCallback once signing yields a non-empty token.
     */
    String signToken;

    public FingerprintPayPresenter(BankCardPayPresenter view) {
        this.view = view;
    }

    @Override
    void onFingerprintRetry() {
        view.onRetry();
    }

    @Override
    void onRiskVerify(WBankCardPayModel data, String token) {
        view.showDetail(data.sms_key, token);
    }

    @Override
    void onSmsRequired() {
        view.onPaySuccess();
    }

    @Override
    void onPayFailed() {
    }

    @Override
    void onPaySuccess() {
        view.hideKeyboard();
    }

    @Override
    void onUnknownError(WBankCardPayModel data) {
        view.showCard(data);
    }

    @Override
    void showCarError(String msg) {
        view.showTip(msg);
    }

    @Override
    void showBindError(String msg) {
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
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles no clicks, so there is no action to enable.
        return false;
    }

    @Override
    void onSmsKeyReceived(String smsKey) {
        view.showError(smsKey);
    }

    @Override
    public void onOrderError(OrderInfoModel orderInfoModel, String pwd, String sms) {
        processPay("input_fingerprint", orderInfoModel, "", pwd, sms, signToken, String.valueOf(payType));
    }

    @Override
    public void onOrderStatus(OrderInfoModel bean, int code) {
        this.payType = code;
        showLoading();
        // The code is also copied into the callback, so the signed payment uses the pay type this
        // request was made for.
        BankCardApi.fetchFingerprintChallenge(String.valueOf(code)).setCallback(new ChallengeCallback(this, bean, code));
    }

    /**
     * Replaces the base SMS request with a no-op, so this screen never sends an SMS code.
     */
    @Override
    public void sendSmsCode(OrderInfoModel model) {
    }
}
