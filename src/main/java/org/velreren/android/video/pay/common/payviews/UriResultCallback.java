package org.velreren.android.video.pay.common.payviews;

import android.view.View;

import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.common.models.CashierInfo;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** The older common pay page's order, asked for as the page shows: shown; a failure shows the retry bar, which asks again. */
class UriResultCallback implements IHttpCallback<Object>, View.OnClickListener {

    private final CommonPayFragment page;

    UriResultCallback(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(Object response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        if (response instanceof CashierInfo) {
            page.cashierInfo = (CashierInfo) response;
            page.renderCashier(false);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        ((PayBaseActivity) page.getActivity()).showBottomBar(this);
    }

    @Override
    public void onClick(View v) {
        if (!page.isAdded()) {
            return;
        }
        ((PayBaseActivity) page.getActivity()).hideBottomBar();
        page.loadFromArguments();
    }
}
