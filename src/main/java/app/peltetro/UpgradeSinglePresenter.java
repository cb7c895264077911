/*
 * Runs the checkout request for a single upgrade with six string parameters, passed in order, and
 * forwards the result to the view. Without a network it reports the noneNet code with elapsed time
 * "0" and sends nothing. The response goes to the view without any check of its code or of null. A
 * request error goes through onUpgradeStatus as a network error. The constructor registers the
 * presenter with the view, so a null view throws there.
 */
package app.peltetro;

import com.iqiyi.peltetro.model.UpgradeSingleData;
import com.velreren.net.adapter.HttpRequest;

import app.peltetro.callback.PaymentCallback;
import app.peltetro.callback.UpgradeCallback;

import app.peltetro.pay.UpgradeRequest;

import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay.stats.PayStats;

import app.http3.ResponseListener;

import app.util8.AppUtils;
import app.util8.ParseUtil;
import app.util8.TimeUtil;

public class UpgradeSinglePresenter implements PaymentCallback {

    private UpgradeCallback view;

    public UpgradeSinglePresenter(UpgradeCallback view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onPaymentResult(String param1, String param2, String param3, String param4, String param5, String param6) {
        // Checks the network before building the request, so no stats session starts when the
        // network is unavailable.
        if (!AppUtils.isNetworkAvailable(null)) {
            if (view != null) {
                view.onUpgradeStatus("0", ParseUtil.formatErrorMessage(null),
                        ErrorTypes.netErrorType, PayErrorCodes.noneNet);
            }
            return;
        }

        // The six parameters are forwarded in the same order they were received.
        HttpRequest<UpgradeSingleData> req = UpgradeRequest.requestVodCheckout(param1, param2, param3, param4, param5, param6);
        PayStats.startPayStats("upgradesingle", 0);
        final long startTime = System.nanoTime();
        req.setCallback(new ResponseListener<UpgradeSingleData>() {
            @Override
            public void onError(Exception error) {
                // Elapsed milliseconds since the request was set up, measured with nanoTime.
                String qosTime = TimeUtil.elapsedMillisText(startTime);

                if (view != null) {
                    view.onUpgradeStatus(qosTime, ParseUtil.formatErrorMessage(error),
                            ErrorTypes.netErrorType, PayErrorCodes.errorMessage(error));
                }
            }

            @Override
            public void onResponse(UpgradeSingleData response) {
                String qosTime = TimeUtil.elapsedMillisText(startTime);

                if (view != null) {
                    // The response, which may be null or carry any code, is handed over as is,
                    // with empty third and fourth arguments.
                    view.onUpgradeSingleData(response, qosTime, "", "");
                }
            }
        });
    }
}
