package app.payment.handler;

import com.iqiyi.payment.model.GetOrderResult;

import app.pay5.PayHost;
import payment.ui.PayResultPresenter;

/**
 * Order state shared by the handlers; each handler accepts only this callback type and reads
 * orderResult from it.
 */
public class PayContext extends PayResultPresenter {
    public GetOrderResult orderResult;

    public PayContext(PayHost context) {
        super(context, "");
        // Presenter starts with skip set to true.
        setSkip(true);
    }
}
