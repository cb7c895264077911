package com.iqiyi.pay.single.presenters;

import com.iqiyi.pay.single.models.SinglePayData;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the single-video cashier's checkout request: hides the loading; a successful answer
 * ("A00000") fills the page and counts a page view, anything else shows the data error with the
 * server's message (null when there was none or no answer).
 */
class VodCheckCallback implements INetworkCallback<SinglePayData> {
    private final SinglePayPresenter presenter;

    VodCheckCallback(SinglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(SinglePayData response) {
        presenter.view.dismissLoading();
        if (response != null && "A00000".equals(response.code)) {
            presenter.view.updateView(response);
            presenter.sendPageViewPingback();
        } else {
            presenter.view.showDataError(response != null ? response.msg : null);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoading();
        presenter.view.showDataError(null);
    }
}
