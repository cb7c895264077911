package com.iqiyi.pay.common.presenters;

import com.iqiyi.pay.common.models.PayResultAdSpaceModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the pay result page's ad space request: a successful answer ("A00000") is shown by
 * the view; a failed one leaves the page without the ad space.
 */
class AdSpaceCallback implements INetworkCallback<PayResultAdSpaceModel> {
    private final CommonPayResultPresenter presenter;

    AdSpaceCallback(CommonPayResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(PayResultAdSpaceModel response) {
        if (response != null && "A00000".equals(response.code)) {
            presenter.view.updateAdSpaceView(response);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
    }
}
