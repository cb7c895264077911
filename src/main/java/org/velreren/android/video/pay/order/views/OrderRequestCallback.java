package org.velreren.android.video.pay.order.views;

import org.velreren.android.video.pay.order.modles.orderInfor;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** The VIP order page's order answer: shown, or on failure the page offers a reload. */
class OrderRequestCallback implements IHttpCallback<orderInfor> {

    private final VipOrderFragment page;
    private final long startTime;

    OrderRequestCallback(VipOrderFragment page, long startTime) {
        this.page = page;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(orderInfor response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.orderInfo = response;
        page.sendPingback(startTime, "1");
        page.refreshOrder(false);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.fetchOrder();
    }
}
