package cashier.router;

import com.iqiyi.payment.model.CashierPayParams;

import app.pay.stats.ErrorTypes;
import cashier.api.CashierRouterApi;
import cashier.api.PaymentDelegate;

/**
 * Loads the short-series unlock offer for the router. The tree names no address for the offer's
 * server, so each load fails at once, as an unreachable server would, and the page shows its
 * failure and closes.
 */
public class PaymentDelegateImpl implements PaymentDelegate {

    private CashierRouterApi router;

    public PaymentDelegateImpl(CashierRouterApi router) {
        this.router = router;
    }

    @Override
    public void startPayment(CashierPayParams cashierParams, String fragmentTag) {
        if (router != null) {
            router.notifyResult("", ErrorTypes.netErrorType, "", "数据请求失败，请继续尝试");
        }
    }

    @Override
    public void release() {
        router = null;
    }
}
