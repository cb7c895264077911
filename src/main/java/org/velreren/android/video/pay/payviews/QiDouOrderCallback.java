package org.velreren.android.video.pay.payviews;

import org.velreren.android.video.pay.common.models.PayInfo;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/** The Qidou pay page's order answer: shown, or on failure the page offers a reload. */
class QiDouOrderCallback implements IHttpCallback<PayInfo> {

    private final QiDouPayFragment page;

    QiDouOrderCallback(QiDouPayFragment page) {
        this.page = page;
    }

    @Override
    public void onResponse(PayInfo response) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.orderInfo = response;
        page.showOrderInfo(response, true);
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        page.showFallback();
    }
}
