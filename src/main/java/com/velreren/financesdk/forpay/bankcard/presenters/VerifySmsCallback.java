package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the SMS code check; the presenter reads its code.
 */
class VerifySmsCallback implements INetworkCallback<WVerifySmsCodeModel> {
    private final WVerifySmsCodePresenter presenter;

    VerifySmsCallback(WVerifySmsCodePresenter presenter) {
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
