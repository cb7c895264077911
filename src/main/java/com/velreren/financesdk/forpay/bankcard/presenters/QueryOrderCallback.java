package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The order state asked again after a failed check; read as the check's own answer.
 */
class QueryOrderCallback implements INetworkCallback<WVerifySmsCodeModel> {
    private final WVerifySmsCodePresenter presenter;

    QueryOrderCallback(WVerifySmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifySmsCodeModel model) {
        presenter.handleResult(model);
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoad();
        presenter.view.showDataError("");
    }
}
