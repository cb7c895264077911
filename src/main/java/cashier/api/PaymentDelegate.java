package cashier.api;

import com.iqiyi.payment.model.CashierPayParams;

/** Loads the short-series unlock offer for the router. */
public interface PaymentDelegate {
    void startPayment(CashierPayParams cashierParams, String fragmentTag);

    void release();
}
