package org.velreren.android.video.pay.activitys;

import android.view.View;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The older common cashier's first order request, for its cashier address: its answer opens the
 * page it is for (through dispatchResponse); a failure shows the retry bar, which asks again.
 */
class PayUriCallback implements IHttpCallback<Object>, View.OnClickListener {

    private final QYCommonPayActivity activity;

    PayUriCallback(QYCommonPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        activity.showBottomBar(this);
    }

    @Override
    public void onClick(View v) {
        activity.hideBottomBar();
        activity.parseIntent();
    }
}
