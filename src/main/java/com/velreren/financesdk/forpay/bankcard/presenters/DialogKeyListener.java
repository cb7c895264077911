package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the bound card list request of the pop-up card list.
 */
class DialogKeyListener implements INetworkCallback<WBankCardListModel> {
    private final WPopBankCardListPresenter presenter;

    DialogKeyListener(WPopBankCardListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardListModel model) {
        presenter.view.dismissLoad();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.showBankCardList(model);
        } else {
            presenter.view.showDataError(model == null ? "" : model.message);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoad();
        presenter.view.showDataError("");
    }
}
