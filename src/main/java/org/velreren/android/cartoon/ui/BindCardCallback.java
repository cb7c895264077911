package org.velreren.android.cartoon.ui;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.android.video.pay.models.BindCardResponse;

/**
 * The bind-card request's answer: its pay type groups are kept and the time it took is reported; either way the page draws again.
 */
class BindCardCallback implements IHttpCallback<BindCardResponse> {

    private final CartoonOrderVipFragment page;
    private final Request request;
    private final long startTime;

    BindCardCallback(CartoonOrderVipFragment page, long startTime, Request request) {
        this.page = page;
        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(BindCardResponse response) {
        if (!page.isAdded()) {
            return;
        }
        page.uiHandler.removeMessages(5);
        page.productGroups = response == null ? null : response.groups;
        page.reportRequestTime(System.currentTimeMillis() - startTime);
        page.setUiEnabled(true);
        page.refreshOrder(true);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.uiHandler.removeMessages(5);
        page.reportRequestTime(System.currentTimeMillis() - startTime);
        page.setUiEnabled(true);
        page.refreshOrder(true);
    }
}
