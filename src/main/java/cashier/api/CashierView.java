package cashier.api;

import com.iqiyi.commoncashier.model.CashierInfo;

/** The cashier page that its presenter answers. */
public interface CashierView {
    void setPresenter(CashierPresenterApi presenter);

    void onCashierInfoLoaded(CashierInfo info, String feeTime, String errorMessage, Exception exception);
}
