/*
 * Fetches QidouInfo for a signed string and delivers every outcome, with an elapsed-time text,
 * through the view's onQidouInfoLoaded. sign only forwards pid and content to the request helper
 * to build a recharge code URL. The constructor registers this presenter with the view, and each
 * callback skips the view if it is null.
 */
package cashier.presenter;

import com.iqiyi.commoncashier.model.QidouInfo;
import com.velreren.net.adapter.HttpRequest;

import app.http3.ResponseListener;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import cashier.api.QidouInfoPresenterApi;
import cashier.api.QidouInfoView;
import payment.CashierRequests;

public class QidouInfoPresenter implements QidouInfoPresenterApi {

    private QidouInfoView view;

    public QidouInfoPresenter(QidouInfoView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public String sign(String pid, String content) {
        return CashierRequests.buildRechargeCodeUrl(pid, content);
    }

    @Override
    public void loadQidouInfo(String signStr) {
        HttpRequest<QidouInfo> request = CashierRequests.buildQidouInfoRequest(signStr);
        final long startTime = System.nanoTime();
        request.setCallback(new ResponseListener<QidouInfo>() {
            @Override
            public void onError(Exception exception) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                if (null != view) {
                    // Errors carry a formatted message and the exception itself. Successes below
                    // carry an empty message and a null exception.
                    view.onQidouInfoLoaded(null, feeTime, ParseUtil.formatErrorMessage(exception), exception);
                }
            }

            @Override
            public void onResponse(QidouInfo response) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                if (null != view) {
                    // The response reaches the view unchecked, null included, with no success-code
                    // test.
                    view.onQidouInfoLoaded(response, feeTime, "", null);
                }
            }
        });
    }
}
