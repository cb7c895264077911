package cashier.api;

import com.iqiyi.commoncashier.model.QidouInfo;

/** The coin recharge page that its presenter answers. */
public interface QidouInfoView {
    void setPresenter(QidouInfoPresenterApi presenter);

    void onQidouInfoLoaded(QidouInfo info, String feeTime, String errorMessage, Exception exception);
}
