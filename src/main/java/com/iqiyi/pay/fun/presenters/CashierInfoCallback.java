package com.iqiyi.pay.fun.presenters;

import com.iqiyi.pay.fun.beans.FunCashierInfo;
import com.velreren.net.adapter.INetworkCallback;

import org.velreren.android.video.pay.R;

/**
 * Answer of the fun cashier's info request: hides the loading; a successful answer ("A00000")
 * fills the cashier, otherwise a toast (the answer's message, or the load error text) and the
 * reload view.
 */
class CashierInfoCallback implements INetworkCallback<FunCashierInfo> {
    private final FunPayPresenter presenter;

    CashierInfoCallback(FunPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FunCashierInfo response) {
        presenter.view.dismissLoading();
        if (response != null && "A00000".equals(response.code)) {
            presenter.view.updateCashierView(response);
        } else {
            presenter.showToast(response != null ? response.msg : null, R.string.p_getdata_error);
            presenter.view.showReloadView();
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoading();
        presenter.showToast(null, R.string.p_network_error);
        presenter.view.showReloadView();
    }
}
