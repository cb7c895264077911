package org.velreren.android.video.pay.payviews;

import org.velreren.android.video.pay.models.OrderInfo2;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The order request's answer: the order is shown; a failed request leaves the retry button.
 */
class OrderResponseCallback implements IHttpCallback<OrderInfo2> {

    private final OrderPayFragment page;

    OrderResponseCallback(OrderPayFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(OrderInfo2 response) {
        if (page.isAdded()) {
            page.dismissProgress();
            page.showOrderInfo(response);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (page.isAdded()) {
            page.dismissProgress();
            page.reloadOrder();
        }
    }
}
