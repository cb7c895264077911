/*
 * Contract with no code of its own for the bank-card pay flow. Implementers handle card and detail
 * display, code-sent and countdown updates, errors and tips, and the success, cancel, retry and
 * dismiss outcomes. The ResultCallback is typed to SmallChangeCallback.
 */
package pay.flow.view;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;

import callbacks.ResultCallback;

public interface BankCardPayPresenter extends ResultCallback<SmallChangeCallback> {
    void dismissDialog();

    void hideKeyboard();

    void onCancel();

    void onCodeSent(String str);

    void onCountdown(int i);

    void onDismiss();

    void onPayCancel();

    void onPaySuccess();

    void onRetry();

    void setInputText(String str);

    void showCard(WBankCardPayModel wBankCardPayModel);

    void showDetail(String str, String str2);

    void showError(String str);

    void showTip(String str);
}
