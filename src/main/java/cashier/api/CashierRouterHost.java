package cashier.api;

import com.iqiyi.commoncashier.model.CyleTiaData;

/** The short-series cashier page that its router answers. */
public interface CashierRouterHost {
    void showCyleTia(CyleTiaData data, String pluginPkgPath);

    void notifyResult(String cashierType, String partner, String payResult, String paycode);
}
