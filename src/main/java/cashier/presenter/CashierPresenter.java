/*
 * Requests cashier data for a purchase and delivers the outcome to a single view callback,
 * onCashierInfoLoaded, on every path. encrypt only forwards to the request helper to build a QR
 * code URL and does no network work. No spinner is managed here and no success code is checked.
 * The view instead gets the CashierInfo together with an error text and an exception, and these
 * show which path was taken.
 */
package cashier.presenter;

import android.app.Activity;

import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierModel;
import com.iqiyi.payment.model.BuyParams;
import com.velreren.net.adapter.HttpRequest;

import app.http3.ResponseListener;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import cashier.api.CashierPresenterApi;
import cashier.api.CashierView;
import payment.CashierRequests;

/**
 * 收银台UI控制层
 */
public class CashierPresenter implements CashierPresenterApi {

    private CashierView view;
    public CashierPresenter(CashierView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public String encrypt(String pid, String content) {
        return CashierRequests.buildQrCodeUrl(pid, content);
    }

    @Override
    public void loadCashier(Activity activity, BuyParams cashierParams) {

        HttpRequest<CashierModel> request = CashierRequests.buildCashierRequest(activity,cashierParams);
        final long startTime = System.nanoTime();
        request.setCallback(new ResponseListener<CashierModel>() {
            @Override
            public void onError(Exception exception) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                // The view field is null-checked before each use, so a null view silently drops
                // the result.
                if (null != view) {
                    view.onCashierInfoLoaded(null, feeTime, ParseUtil.formatErrorMessage(exception), exception);
                }
            }

            @Override
            public void onResponse(CashierModel response) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                if (null != view) {
                    if(null != response && response.cashierInfoObject instanceof CashierInfo) {
                        // Success passes an empty error text and a null exception.
                        view.onCashierInfoLoaded(((CashierInfo) response.cashierInfoObject), feeTime, "", null);
                    } else {
                        // A null response or a payload that is not CashierInfo is reported with
                        // the fixed text ShowDataNull and no exception.
                        view.onCashierInfoLoaded(null, feeTime, "ShowDataNull", null);
                    }
                }
            }
        });
    }

}
