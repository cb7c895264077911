package com.iqiyi.pay.fun.presenters;

import com.iqiyi.pay.fun.beans.FunCheckOrderResult;
import com.velreren.net.adapter.INetworkCallback;

import org.velreren.android.video.pay.R;

/**
 * Answer of the fun cashier's order check: hides the loading; a paid order ("A00000" with the
 * success status) shows the success toast and closes the cashier, otherwise a toast with the
 * answer's message (or the pay failure text).
 */
class CheckOrderCallback implements INetworkCallback<FunCheckOrderResult> {
    private final FunPayPresenter presenter;

    CheckOrderCallback(FunPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FunCheckOrderResult response) {
        presenter.view.dismissLoading();
        if (response != null && "A00000".equals(response.code)
                && response.orderStatus == FunCheckOrderResult.STATUS_SUCCESS) {
            presenter.showToast(null, R.string.p_pay_success);
            presenter.view.close();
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
