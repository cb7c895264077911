package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WQueryCardSignModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The card's contract state: a signed card gets the server's tip, any other goes on to the pay
 * password check before it is unbound.
 */
class QueryCardSignCallback implements INetworkCallback<WQueryCardSignModel> {
    private final WUnbindBankCardPresenter presenter;

    QueryCardSignCallback(WUnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WQueryCardSignModel model) {
        presenter.view.dismissLoad();
        if (model == null || !ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.showDataError(model == null ? "" : model.msg);
        } else if (model.isSigned) {
            presenter.showMessageDialog(model.tip);
        } else {
            presenter.view.openVerifyPwd();
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoad();
        presenter.view.showDataError("");
    }
}
