package cashier.api;

import android.app.Activity;

import com.iqiyi.commoncashier.model.CashierInfo;

/** The cashier info page that its presenter answers. */
public interface CashierInfoView {
    void setPresenter(CashierInfoPresenterApi presenter);

    Activity getHostContext();

    void showLoading();

    void dismissLoading();

    void showLoadError(String message, String feeTime, String errorType, String errorCode);

    void showCashierInfo(boolean fromCache, CashierInfo info, String feeTime);
}
