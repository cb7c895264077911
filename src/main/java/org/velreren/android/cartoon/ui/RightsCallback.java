package org.velreren.android.cartoon.ui;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.android.cartoon.model.VipRights;

/**
 * The VIP rights request's answer: the rights grid shows them.
 */
class RightsCallback implements IHttpCallback<VipRights> {

    private final CartoonOrderVipFragment page;
    private final Request request;

    RightsCallback(CartoonOrderVipFragment page, Request request) {
        this.page = page;
        this.request = request;
    }

    @Override
    public void onResponse(VipRights response) {
        if (!page.isAdded()) {
            return;
        }
        if (response != null && response.rights != null) {
            page.adapter.setRights(response.rights);
            page.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.cancelRequest(request);
    }
}
