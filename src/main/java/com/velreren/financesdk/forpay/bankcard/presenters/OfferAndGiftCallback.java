package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The card's offers and gifts for the order; none are shown when the request fails.
 */
class OfferAndGiftCallback implements INetworkCallback<WBankCardOfferAndGiftModel> {
    private final WBankCardPayPresenter presenter;

    OfferAndGiftCallback(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardOfferAndGiftModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.updateOfferAndGiftView(model);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
    }
}
