package com.iqiyi.pay.coupon.presenters;

import com.iqiyi.pay.coupon.models.GiftInfo;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the coupon gift request: hides the loading, then shows the success dialog for a
 * successful answer ("A00000"), or a toast with the answer's message (the generic coupon error
 * when there is none).
 */
class GetCouponCallback implements INetworkCallback<GiftInfo> {
    private final GetCouponPresenter presenter;

    GetCouponCallback(GetCouponPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(GiftInfo response) {
        presenter.view.dismissLoading();
        if (response != null && "A00000".equals(response.code)) {
            presenter.view.showGetSuccessDialog(response);
        } else {
            presenter.showErrorToast(response != null ? response.msg : null);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoading();
        presenter.showErrorToast(null);
    }
}
