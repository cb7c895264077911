/*
 * Declares what a bank-card verification screen must provide: clearing inputs, showing loading, a
 * retain dialog, card details and a message-code entry, and submitting the card. It also has
 * getters for each entered value and the tip TextView, and it is a ResultCallback typed with
 * DataView.
 */
package pwdverify;

import android.widget.TextView;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.pwd.models.WVerifyBankCardModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;

public interface BankCardView extends ResultCallback<DataView> {

    void clearInputs();

    void showLoading();

    void showRetainDialog();

    void showBankCard(WVerifyBankCardModel model);

    void showMsgCodeInput(WVerifyMsgCodeModel model);

    String getIdNumber();

    String getCardNo();

    String getCardOwner();

    String getPhone();

    String getCode();

    String getExpiry();

    String getCvv();

    TextView getTipView();

    void submitCard();

    String getSmsCode();
}
