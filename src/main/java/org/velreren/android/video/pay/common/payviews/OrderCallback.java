package org.velreren.android.video.pay.common.payviews;

import android.view.View;

import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.common.models.CashierData;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** The recharge pages' data, asked for again when the shown one had no amounts: shown; a failure shows the retry bar, which asks again. */
class OrderCallback implements IHttpCallback<Object>, View.OnClickListener {

    private final QiDouRechargeFragment page;

    OrderCallback(QiDouRechargeFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(Object response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        if (response instanceof CashierData) {
            page.orderInfo = (CashierData) response;
            page.renderOrder(page.orderInfo, true);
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
        page.requestOrder();
    }
}
