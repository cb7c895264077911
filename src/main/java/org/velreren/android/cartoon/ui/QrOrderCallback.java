package org.velreren.android.cartoon.ui;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import org.velreren.android.cartoon.model.QrOrder;

/**
 * The QR order's answer: its QR code is shown and the pay result is polled; a failure offers the refresh button.
 */
class QrOrderCallback implements IHttpCallback<QrOrder> {

    private final CartoonOrderVipFragment page;
    private final Request request;

    QrOrderCallback(CartoonOrderVipFragment page, Request request) {
        this.page = page;
        this.request = request;
    }

    @Override
    public void onResponse(QrOrder response) {
        if (!page.isAdded()) {
            return;
        }
        page.hideLoading();
        page.qrOrder = response;
        if (response != null && !TextUtils.isEmpty(response.qrCodeUrl)) {
            page.qrImageView.setImageURI(Uri.parse(response.qrCodeUrl));
            page.qrRefreshButton.setVisibility(View.GONE);
            page.requestPayResult();
        } else {
            page.qrProgress.setVisibility(View.GONE);
            page.qrRefreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.hideLoading();
        page.qrProgress.setVisibility(View.GONE);
        page.qrRefreshButton.setVisibility(View.VISIBLE);
    }
}
