/*
 * Relays two BankCardApi calls for a BankView: submitCard sends a card id, password and extra code
 * to set a password, and queryBank fetches the password rule. Both close the view's dialog
 * whenever a reply or an error arrives. Only SUC00000 counts as success, and other codes show the
 * server's msg. Failure toast texts come from view.getBankName called with a string resource id.
 */
package app.pay6;

import com.velreren.financesdk.forpay.bankcard.models.FValidatePwdResponseModel;
import com.velreren.financesdk.forpay.bankcard.models.WSetPwdModel;

import app.http3.ResponseListener;
import bankcard.contract.BankPresenter;
import bankcard.contract.BankView;
import bankpay.BankCardApi;
import com.velreren.video.child.R;

public class SetPwdPresenter implements BankPresenter {
    BankView view;

    public SetPwdPresenter(BankView bankView) {
        this.view = bankView;
    }

    @Override
    public void submitCard(String cardId, String password, String errorCode) {
        // Success hides the bank list; any other code leaves it and toasts msg.
        BankCardApi.setPassword(cardId, password, errorCode).setCallback(new ResponseListener<WSetPwdModel>() {
            @Override
            public void onResponse(WSetPwdModel responseData) {
                // The dialog is dismissed before the null check, as in queryBank, so a null body
                // closes it too.
                SetPwdPresenter.this.view.dismissDialog();
                if (responseData != null) {
                    if ("SUC00000".equals(responseData.code)) {
                        SetPwdPresenter.this.view.hideBankList();
                    } else {
                        SetPwdPresenter.this.view.showToast(responseData.msg);
                    }
                } else {
                    // A null body and a transport error use different texts:
                    // dialog_netconnection_string here, p_network_error in onError.
                    SetPwdPresenter.this.view.showToast(SetPwdPresenter.this.view.getBankName(R.string.dialog_netconnection_string));
                }
            }

            @Override
            public void onError(Exception error) {
                SetPwdPresenter.this.view.dismissDialog();
                SetPwdPresenter.this.view.showToast(SetPwdPresenter.this.view.getBankName(R.string.p_network_error));
            }
        });
    }

    @Override
    public void queryBank(String errorContext) {
        BankCardApi.fetchPwdRule(errorContext).setCallback(new ResponseListener<FValidatePwdResponseModel>() {
            @Override
            public void onResponse(FValidatePwdResponseModel responseData) {
                // Dismissed first here too, so every reply closes the dialog before its content is
                // checked.
                SetPwdPresenter.this.view.dismissDialog();
                if (responseData != null) {
                    if ("SUC00000".equals(responseData.code)) {
                        // SUC00000 refreshes the list; any other code shows the list and then
                        // toasts msg.
                        SetPwdPresenter.this.view.refreshBankList();
                    } else {
                        SetPwdPresenter.this.view.showBankList();
                        SetPwdPresenter.this.view.showToast(responseData.msg);
                    }
                } else {
                    SetPwdPresenter.this.view.showToast(SetPwdPresenter.this.view.getBankName(R.string.dialog_netconnection_string));
                }
            }

            @Override
            public void onError(Exception error) {
                SetPwdPresenter.this.view.dismissDialog();
                SetPwdPresenter.this.view.showToast(SetPwdPresenter.this.view.getBankName(R.string.p_network_error));
            }
        });
    }
}
