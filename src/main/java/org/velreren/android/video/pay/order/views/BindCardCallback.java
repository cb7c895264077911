package org.velreren.android.video.pay.order.views;

import org.velreren.android.video.pay.models.BindCardResponse;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** The VIP order page's bind-card (pay type group) answer: the page is enabled again and redrawn. */
class BindCardCallback implements IHttpCallback<BindCardResponse> {

    private final VipOrderFragment page;
    private final long startTime;

    BindCardCallback(VipOrderFragment page, long startTime) {
        this.page = page;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(BindCardResponse response) {
        if (!page.isAdded()) {
            return;
        }
        page.handler.removeMessages(5);
        page.groupInfos = response == null ? null : response.groups;
        page.sendTimingPingback(System.currentTimeMillis() - startTime);
        page.setEnabled(true);
        page.refreshWhenEnabled(true);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.handler.removeMessages(5);
        page.sendTimingPingback(System.currentTimeMillis() - startTime);
        page.setEnabled(true);
        page.refreshWhenEnabled(true);
    }
}
