/*
 * Loads recharge data for a view from a cashier request built out of the host context and the
 * launch Uri. The constructor registers this presenter with the view. Each callback dismisses the
 * spinner shown at the start and passes an elapsed-time text to the view. On any failure it also
 * reports a load-failure event tagged with the Uri's partner.
 */
package cashier.presenter;

import android.net.Uri;

import com.iqiyi.commoncashier.model.CashierModel;
import com.iqiyi.commoncashier.model.RechargeInfo;
import com.velreren.net.adapter.HttpRequest;

import app.cashier2.QidouCashierTracker;
import app.http3.ResponseListener;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.util8.TimeUtil;
import cashier.api.RechargePresenterApi;
import cashier.api.RechargeView;
import payment.CashierRequests;

public class RechargePresenter implements RechargePresenterApi {

    private RechargeView view;

    public RechargePresenter(RechargeView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void loadRecharge(Uri uri) {
        // A null Uri gets an error with three empty strings, and no spinner or request follows.
        if (uri == null) {
            view.showLoadError("", "", "");
            return;
        }

        view.showLoading();
        HttpRequest<CashierModel> request = CashierRequests.buildCashierRequestFromUri(view.getHostContext(), uri);
        // partner is read before the callback and held final so both failure paths can tag the
        // tracker event with it.
        final String partner = uri.getQueryParameter("partner");
        uri.getQueryParameter("cashierType");

        final long startTime = System.nanoTime();
        request.setCallback(new ResponseListener<CashierModel>() {
            @Override
            public void onError(Exception exception) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                view.dismissLoading();
                view.showLoadError(feeTime, ErrorTypes.netErrorType, PayErrorCodes.errorMessage(exception));
                QidouCashierTracker.reportLoadFailed(partner);
            }

            @Override
            public void onResponse(CashierModel response) {
                String feeTime = TimeUtil.elapsedMillisText(startTime);
                view.dismissLoading();
                // Only a RechargeInfo payload counts as success. No response code is checked here,
                // and anything else is reported as wrong data.
                if (response != null && response.cashierInfoObject instanceof RechargeInfo) {
                    RechargeInfo rechargeInfo = (RechargeInfo) response.cashierInfoObject;
                    view.showRechargeInfo(false, rechargeInfo, feeTime);
                } else {
                    view.showLoadError(feeTime, ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
                    QidouCashierTracker.reportLoadFailed(partner);
                }
            }
        });
    }
}
