/*
 * ResultCallback typed on SmsVerifyPresenter for SMS verification: supplies the bind card bean,
 * shows the code model and the verify result, marks the SMS as verified, and dismisses its dialog.
 */
package bankcard.contract;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.bankcard.models.FBindBankCardBean;
import com.velreren.financesdk.forpay.bankcard.models.WSmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;

public interface SmsVerifyView extends ResultCallback<SmsVerifyPresenter> {
    void dismissDialog();

    FBindBankCardBean getBindCardBean();

    void showVerifyResult(WVerifySmsCodeModel wVerifySmsCodeModel);

    void showSmsCode(WSmsCodeModel bean);

    void showSmsVerified();
}
