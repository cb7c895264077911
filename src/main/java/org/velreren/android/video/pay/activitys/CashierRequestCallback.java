package org.velreren.android.video.pay.activitys;

import android.net.Uri;

import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The older common cashier's order answer: handed to the page it is for (an answer to the cashier
 * address itself opens that page, which then takes this kept answer instead of asking again), or
 * the failure to the asking callback.
 */
class CashierRequestCallback implements IHttpCallback<Object> {

    private final QYCommonPayActivity activity;
    private final PayBaseFragment fragment;
    private final IHttpCallback callback;
    private final Uri uri;

    CashierRequestCallback(QYCommonPayActivity activity, PayBaseFragment fragment, IHttpCallback callback, Uri uri) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onResponse(Object response) {
        if (activity.finished) {
            return;
        }
        activity.dismissLoading();
        if (fragment == null) {
            activity.pendingResponse = response;
        }
        activity.dispatchResponse(response, callback, uri, fragment);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (activity.finished) {
            return;
        }
        activity.dismissLoading();
        callback.onErrorResponse(exception);
    }
}
