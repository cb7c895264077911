/*
 * ResultCallback typed on Object for the risk SMS step: requests the SMS, then shows sent,
 * error-code, SMS error and loading states, or the risk result with its reference id.
 */
package bankcard.contract;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;

public interface RiskSmsView extends ResultCallback<Object> {
    void requestRiskSms(BankPayRiskSmsRequestMode payRiskSmsRequestMode);

    void showErrorCode(int resCode, String msg);

    void showRiskResult(boolean ok, String refId);

    void showSendSuccess();

    void showSmsError();

    void showLoading();
}
