/*
 * ActionState for the risk check step: starts the check, sends the risk SMS, and checks the
 * entered code.
 */
package bankcard.contract;

import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;

import pay.fragment.ActionState;

public interface RiskCheckView extends ActionState {
    void checkRiskCode(String smsCode);

    void onRiskStart();

    void sendRiskSms(BankPayRiskSmsRequestMode requestMode);
}
