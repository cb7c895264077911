/*
 * Presenter that also carries the order result between handlers. It starts with skip set to true
 * and an empty second constructor argument.
 */
package app.payment.handler;

import com.iqiyi.payment.model.GetOrderResult;

import payment.ui.PayResultPresenter;

public class PayContext extends PayResultPresenter {
    public GetOrderResult orderResult;

    public PayContext(app.pay5.PayContext context) {
        super(context, "");
        setSkip(true);
    }
}
