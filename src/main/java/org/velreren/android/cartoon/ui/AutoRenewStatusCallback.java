package org.velreren.android.cartoon.ui;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import android.view.View;

/**
 * The auto-renew status answer: the auto-renew row shows when the account renews automatically.
 */
class AutoRenewStatusCallback implements IHttpCallback<String> {

    private final CartoonOrderVipFragment page;
    private final Request request;
    private final View statusView;

    AutoRenewStatusCallback(CartoonOrderVipFragment page, View statusView, Request request) {
        this.page = page;
        this.request = request;
        this.statusView = statusView;
    }

    @Override
    public void onResponse(String response) {
        if (!page.isAdded()) {
            return;
        }
        page.onStatusChanged("1".equals(response) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.onStatusChanged(View.GONE);
    }
}
