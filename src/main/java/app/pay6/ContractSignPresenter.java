/*
 * Binds a bank card through a signed contract. queryCard first prepares a virtual order from an
 * encrypted JSON carrying the uid, and on success calls bindCard with the returned order code.
 * bindCard asks createContract for a contract URL and passes it to the view with the order code. A
 * failure in either step ends in showBindError, with the response message or a generic data-error
 * string.
 */
package app.pay6;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.bankcard.models.WBankSignUrlModel;
import com.velreren.financesdk.forpay.bankcard.models.WGetVirtualOrderModel;
import com.velreren.financesdk.forpay.base.FinanceBaseResponse;
import com.velreren.financesdk.forpay.base.toast.PayToast;

import bankcard.contract.CardPresenter;
import bankcard.contract.CardView2;
import bankpay.BankCardApi;
import com.velreren.video.child.R;
import forpay.ui.CommonUtils;
import forpay.ui.JsonUtils;
import forpay.ui.UserInfoProxy;
import logging4.Logger2;
import app.http3.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ContractSignPresenter implements CardPresenter {
    private CardView2 view;

    public ContractSignPresenter(CardView2 view) {
        this.view = view;
    }

    @Override
    public void bindCard(final String orderCode, final String cardNum, final String userId, boolean showProgress) {
        // queryCard has already called finishFlow before chaining here, so it passes false and
        // finishFlow is not called a second time.
        if(showProgress) {
            this.view.finishFlow();
        }

        BankCardApi.createContract(orderCode, cardNum, userId).setCallback(new ResponseListener<FinanceBaseResponse<WBankSignUrlModel>>() {
            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                view.showBindSuccess();
                String errorMsg = view.getContext().getString(R.string.p_getdata_error);
                view.showBindError(errorMsg);
            }

            @Override
            public void onResponse(FinanceBaseResponse<WBankSignUrlModel> fResponse) {
                view.showBindSuccess();
                // A non-A00000 code or missing data shows the server's msg; only a full success
                // reaches showCardInfo.
                if (!"A00000".equals(fResponse.code) || fResponse.data == null) {
                    String errorMsg = fResponse.msg;
                    view.showBindError(errorMsg);
                    return;
                }

                view.showCardInfo(orderCode, fResponse.data.contractUrl);
            }
        });
    }

    @Override
    public void queryCard(final String cardNum, final String userId) {
        // When offline, a toast is shown and neither finishFlow nor any request runs.
        if(!CommonUtils.isNetworkAvailable(this.view.getContext())) {
            PayToast.show(this.view.getContext(), this.view.getContext().getString(R.string.p_network_error));
            return;
        }

        this.view.finishFlow();
        Map<String, String> token = new HashMap<>();
        // The map is serialized to JSON and encrypted with CryptoToolbox, and only that encrypted
        // string is sent to prepareVirtualOrder.
        token.put("extra_common_param", "token");
        token.put("uid", UserInfoProxy.getUid());
        String json = JsonUtils.mapToJson(token);
        json = CryptoToolbox.encrypt(json);
        BankCardApi.prepareVirtualOrder(json).setCallback(new ResponseListener<WGetVirtualOrderModel>() {
            @Override
            public void onError(Exception exception) {
                    Logger2.logException(exception);
                    view.showBindSuccess();
                    String errorMsg = view.getContext().getString(R.string.p_getdata_error);
                    view.showBindError(errorMsg);
            }

            @Override
            public void onResponse(WGetVirtualOrderModel model) {
                if (model == null) {
                    view.showBindSuccess();
                    String errorMsg = view.getContext().getString(R.string.p_getdata_error);
                    view.showBindError(errorMsg);
                    return;
                }

                if ("A00000".equals(model.code)) {
                    // The order code from this response, not one from the caller, is used for the
                    // contract.
                    bindCard(model.orderCode, cardNum, userId, false);
                    return;
                }

                // Any other code reports the model's message through showBindError.
                view.showBindSuccess();
                String errorMsg = model.message;
                view.showBindError(errorMsg);
            }
        });
    }

}
