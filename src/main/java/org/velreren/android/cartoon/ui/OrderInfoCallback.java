package org.velreren.android.cartoon.ui;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.android.video.pay.models.OrderInfo;

/**
 * The VIP order request's answer: the order is shown; a failed request leaves the retry button.
 */
class OrderInfoCallback implements IHttpCallback<OrderInfo> {

    private final CartoonOrderVipFragment page;
    private final Request request;
    private final long startTime;

    OrderInfoCallback(CartoonOrderVipFragment page, long startTime, Request request) {
        this.page = page;
        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(OrderInfo response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.orderData = response;
        page.refreshOrderView(false);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.requestLogin();
    }
}
