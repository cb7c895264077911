package org.velreren.android.video.pay.payviews;

import org.velreren.android.video.pay.models.BindCardResponse;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** The VIP order page's bind-card (pay type group) answer: the page is enabled again and redrawn. */
class SignStatusCallback implements IHttpCallback<BindCardResponse> {

    private final OrderVipFragment page;
    private final long startTime;

    SignStatusCallback(OrderVipFragment page, long startTime) {
        this.page = page;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(BindCardResponse response) {
        if (!page.isAdded()) {
            return;
        }
        page.handler.removeMessages(5);
        page.productGroups = response == null ? null : response.groups;
        page.sendTimingStat(System.currentTimeMillis() - startTime);
        page.setEnabled(true);
        page.refreshOrder(true);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.handler.removeMessages(5);
        page.sendTimingStat(System.currentTimeMillis() - startTime);
        page.setEnabled(true);
        page.refreshOrder(true);
    }
}
