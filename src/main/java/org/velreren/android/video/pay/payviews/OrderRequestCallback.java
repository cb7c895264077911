package org.velreren.android.video.pay.payviews;

import org.velreren.android.video.pay.models.OrderInfo;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** The VIP order page's order answer: shown, or on failure the page offers a reload. */
class OrderRequestCallback implements IHttpCallback<OrderInfo> {

    private final OrderVipFragment page;
    private final long startTime;

    OrderRequestCallback(OrderVipFragment page, long startTime) {
        this.page = page;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(OrderInfo response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.orderInfo = response;
        page.refreshOrder(false);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.requestOrderInfo();
    }
}
