/*
 * Routes cashier actions between a host and a payment delegate. Display and result calls go
 * straight to the host, while starting a payment and releasing go to a PaymentDelegateImpl that
 * the constructor creates with this router. Both fields are final, so one router keeps the same
 * host and delegate for its whole lifetime.
 */
package cashier.presenter;

import com.iqiyi.commoncashier.model.CyleTiaData;
import com.iqiyi.payment.model.CashierPayParams;

import cashier.api.CashierRouterApi;
import cashier.api.CashierRouterHost;
import cashier.api.PaymentDelegate;
import cashier.router.PaymentDelegateImpl;

/**
 * CashierHost delegate
 */
public class CashierRouter implements CashierRouterApi{

    private final CashierRouterHost cashier;
    private final PaymentDelegate delegate;

    public CashierRouter(CashierRouterHost host) {
        cashier = host;
        delegate = new PaymentDelegateImpl(this);
    }

    @Override
    public void showCyleTia(CyleTiaData data, String pluginPkgPath) {

        cashier.showCyleTia(data,pluginPkgPath);

    }

    @Override
    public void startPayment(CashierPayParams cashierParams, String fragmentTag) {

        delegate.startPayment(cashierParams,fragmentTag);

    }

    @Override
    public void notifyResult(String cashierType,String partner,String payResult, String paycode) {

        cashier.notifyResult(cashierType,partner,payResult,paycode);

    }

    @Override
    public void release() {

        // Release is forwarded only to the delegate; the host is not told.
        delegate.release();

    }
}
