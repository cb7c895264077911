package cashier.api;

import com.iqiyi.commoncashier.model.QiDouTelPayCashierInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayConfirmInfo;
import com.iqiyi.commoncashier.model.QiDouTelPayGetMsgInfo;

/** The phone-bill coin recharge page that its presenter answers. */
public interface QiDouTelPayView {
    void setPresenter(QiDouTelPayPresenterApi presenter);

    void showLoading();

    void dismissLoading();

    void showLoadError(String feeTime, String errorType, String errorCode);

    void showCashierInfo(QiDouTelPayCashierInfo info, String feeTime);

    void onGetMsgSuccess(QiDouTelPayGetMsgInfo info);

    void onConfirmSuccess(QiDouTelPayConfirmInfo info);
}
