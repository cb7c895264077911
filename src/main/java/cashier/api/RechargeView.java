package cashier.api;

import android.app.Activity;

import com.iqiyi.commoncashier.model.RechargeInfo;

/** A recharge page that its presenter answers. */
public interface RechargeView {
    void setPresenter(RechargePresenterApi presenter);

    Activity getHostContext();

    void showLoading();

    void dismissLoading();

    void showLoadError(String feeTime, String errorType, String errorCode);

    void showRechargeInfo(boolean fromCache, RechargeInfo info, String feeTime);
}
