/*
 * Loads cashier data for a view from a request built out of the host context and the launch Uri,
 * and reports the outcome back to that view. The constructor registers this presenter with the
 * view, so the view must be able to accept it at construction time. loadCashierInfo shows a
 * spinner and measures time from nanoTime. Both callbacks dismiss the spinner before showing
 * either the cashier info or an error.
 */
package cashier.presenter;

import android.net.Uri;

import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierModel;
import com.velreren.net.adapter.HttpRequest;

import app.http3.ResponseListener;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.util8.TimeUtil;
import cashier.api.CashierInfoPresenterApi;
import cashier.api.CashierInfoView;
import payment.CashierRequests;

/**
 * 获取收银台数据
 */
public class CashierInfoPresenterImpl implements CashierInfoPresenterApi {

    public CashierInfoPresenterImpl(CashierInfoView view, Uri uri) {
        this.view = view;
        this.uri = uri;
        view.setPresenter(this);
    }

    private CashierInfoView view;
    private Uri uri;

    @Override
    public void loadCashierInfo() {

        // The request is built before the spinner shows, so if building it throws, no spinner is
        // left on screen.
        HttpRequest<CashierModel> request = CashierRequests.buildCashierRequestFromUri(view.getHostContext(),uri);
        view.showLoading();

        uri.getQueryParameter("partner");
        uri.getQueryParameter("cashierType");
        uri.getQueryParameter("rpage");
        // The start time is captured before the callback is attached. Both callbacks turn it into
        // a millisecond text that reaches the view as the load duration.
        final long startTime = System.nanoTime();
        request.setCallback(new ResponseListener<CashierModel>() {
            @Override
            public void onError(Exception exception) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                view.dismissLoading();
                view.showLoadError(null, feeTime, ErrorTypes.netErrorType, PayErrorCodes.errorMessage(exception));
            }

            @Override
            public void onResponse(CashierModel response) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                view.dismissLoading();
                // Only a CashierInfo payload is accepted; a null response or any other payload
                // type falls through to the empty-data error below.
                if (null != response && response.cashierInfoObject instanceof CashierInfo) {
                    CashierInfo cashierInfo = (CashierInfo) response.cashierInfoObject;
                    // Only code SUC00000 is shown as data. Any other code, null included, is
                    // reported as a request error with the server's message and code.
                    if ("SUC00000".equals(cashierInfo.code)) {
                        view.showCashierInfo(false, cashierInfo, feeTime);
                    } else {
                        view.showLoadError(cashierInfo.msg, feeTime, ErrorTypes.reqErrorType, cashierInfo.code);
                   }
                } else {
                    view.showLoadError(null, feeTime, ErrorTypes.reqErrorType, PayErrorCodes.emptyData);
                }
            }
        });

    }
}
