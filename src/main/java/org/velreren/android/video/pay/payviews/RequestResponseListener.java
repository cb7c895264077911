package org.velreren.android.video.pay.payviews;

import org.json.JSONObject;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The answer to an address the pay result page calls (nothing is shown for it): it is logged.
 */
class RequestResponseListener implements IHttpCallback<JSONObject> {

    private final PayResultFragment page;

    RequestResponseListener(PayResultFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject response) {
        PayLogger.log(page.getActivity(), String.valueOf(response));
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        PayLogger.log(page.getActivity(), String.valueOf(exception));
    }
}
