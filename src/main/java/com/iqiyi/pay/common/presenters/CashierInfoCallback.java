package com.iqiyi.pay.common.presenters;

import com.iqiyi.pay.common.models.CashierInfo;
import com.iqiyi.pay.common.models.CashierModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the common cashier info request: hides the loading, then hands a common cashier's
 * info to the view, or reports the failure ("ResponseNull" when no common cashier info came
 * back, "NetworkError" when the request failed).
 */
class CashierInfoCallback implements INetworkCallback<CashierModel> {
    private final CommonPayPresenter presenter;

    CashierInfoCallback(CommonPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(CashierModel response) {
        presenter.view.dismissLoading();
        if (response != null && response.cashierInfoObject instanceof CashierInfo) {
            presenter.view.updateCashierView((CashierInfo) response.cashierInfoObject);
        } else {
            presenter.view.onGetCashierInfoError("ResponseNull");
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoading();
        presenter.view.onGetCashierInfoError("NetworkError");
    }
}
