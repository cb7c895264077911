package org.velreren.android.video.pay.payviews;

import org.velreren.android.video.pay.models.OrderInfo2;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The ticket order request's answer: the order is shown; a failed request leaves the retry button.
 */
class TicketsOrderCallback implements IHttpCallback<OrderInfo2> {

    private final TicketsNativePayFragment page;

    TicketsOrderCallback(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(OrderInfo2 response) {
        if (page.isAdded()) {
            page.onPayDataLoaded(response);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (page.isAdded()) {
            page.showLoadError();
        }
    }
}
