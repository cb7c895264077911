package cashier.api;

import android.app.Activity;

import com.iqiyi.payment.model.BuyParams;

/** The cashier page's presenter: loads the cashier and builds the QR code address. */
public interface CashierPresenterApi {
    String encrypt(String pid, String content);

    void loadCashier(Activity activity, BuyParams cashierParams);
}
