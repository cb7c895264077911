/*
 * Contract for the bank-card pay view. Implementers show the card model, card info, protocol text,
 * messages and failures, and react to code-sent, countdown, success, cancel and retry. The
 * ResultCallback is typed to OrderInfoView.
 */
package pay.flow.view;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;

import callbacks.ResultCallback;

public interface BankCardPayView extends ResultCallback<OrderInfoView> {
    void dismissDialog();

    void hideLoading2();

    void onCodeSent(String str);

    void onCountdown(int i);

    void onPayCancel();

    void onPaySuccess();

    void onRetry();

    void setInputText(String str);

    void showCardInfo(String str, String str2);

    void showCardPayModel(WBankCardPayModel wBankCardPayModel);

    void showMessage(String str);

    void showPayFail(String str);

    void showProtocol(String str);
}
