package com.iqiyi.pay.qidou.presenters;

import com.iqiyi.pay.common.models.CashierModel;
import com.iqiyi.pay.qidou.models.RechargeInfo;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the cashier info request for a qidou recharge: hides the loading, then shows the
 * recharge info, or the reload view when none came back or the request failed.
 */
class CashierInfoCallback implements INetworkCallback<CashierModel> {
    private final QiDouRechargePresenter presenter;

    CashierInfoCallback(QiDouRechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(CashierModel response) {
        presenter.view.dismissLoading();
        if (response != null && response.cashierInfoObject instanceof RechargeInfo) {
            presenter.view.updateRechargeView((RechargeInfo) response.cashierInfoObject);
        } else {
            presenter.view.showReLoadView();
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoading();
        presenter.view.showReLoadView();
    }
}
