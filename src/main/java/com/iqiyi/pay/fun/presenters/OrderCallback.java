package com.iqiyi.pay.fun.presenters;

import com.iqiyi.pay.fun.beans.FunGetOrderResult;
import com.iqiyi.pay.vip.models.VipProduct;
import com.velreren.net.adapter.INetworkCallback;

import org.velreren.android.video.pay.R;

/**
 * Answer of the fun cashier's order request: hides the loading; a successful order ("A00000")
 * goes on to the pay page for the chosen product, otherwise a toast with the answer's message
 * (or the pay failure text).
 */
class OrderCallback implements INetworkCallback<FunGetOrderResult> {
    private final FunPayPresenter presenter;
    private final VipProduct product;

    OrderCallback(FunPayPresenter presenter, VipProduct product) {
        this.presenter = presenter;
        this.product = product;
    }

    @Override
    public void onResponse(FunGetOrderResult response) {
        presenter.view.dismissLoading();
        if (response != null && "A00000".equals(response.code)) {
            presenter.view.toPayView(product, response);
        } else {
            presenter.showToast(response != null ? response.msg : null, R.string.pay_failed);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoading();
        presenter.showToast(null, R.string.p_network_error);
    }
}
