/*
 * ResultCallback typed on RiskCheckView for the pay password step: shows card number, mobile,
 * keyboard, loading, toasts and errors, and dismisses its dialog.
 */
package bankcard.contract;

import callbacks.ResultCallback;

public interface PayPasswordView extends ResultCallback<RiskCheckView> {

    void dismissDialog();

    void showCardNo(String cardNo);

    void showKeyboard();

    void showMobile(String mobile);

    void showToast2(String msg);

    void showLoading();

    void showError(String msg);
}
