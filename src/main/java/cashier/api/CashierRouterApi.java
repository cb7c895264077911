package cashier.api;

import com.iqiyi.commoncashier.model.CyleTiaData;
import com.iqiyi.payment.model.CashierPayParams;

/** The short-series cashier's router, as its page and its payment delegate call it. */
public interface CashierRouterApi {
    void showCyleTia(CyleTiaData data, String pluginPkgPath);

    void startPayment(CashierPayParams cashierParams, String fragmentTag);

    void notifyResult(String cashierType, String partner, String payResult, String paycode);

    void release();
}
