package app.pay4;

import android.app.Activity;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.payment.model.CashierPayParams;

import app.pay5.PayError;
import app.pay5.PayManager;
import app.pay5.Payment;

/**
 * Pays with a bank card to bind (the cashier's pay types flagged "2" or "3") through the pay
 * manager's card channel, and hands its end to the callback.
 */
public class BankCardBindManager {

    private static final int CARD_CHANNEL = 4;

    private PayManager payManager;

    public void startPay(Activity activity, CashierPayParams params, final PayResultCallback callback) {
        payManager = PayManager.create(CARD_CHANNEL, activity, null);
        payManager.startPay(params.payType, params, null, false, new Payment.PayCallback() {
            @Override
            public void onSuccess(Object data, Object result, String message, String channelCode, QosDataModel qosDataModel) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Object data, PayError error) {
                callback.onError(error);
            }

            @Override
            public void onEvent(Object data, String eventCode, String eventResult) {
            }
        });
    }
}
