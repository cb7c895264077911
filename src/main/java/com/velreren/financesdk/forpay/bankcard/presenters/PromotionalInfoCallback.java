package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The order's offers for a new card; none are shown when the request fails.
 */
class PromotionalInfoCallback implements INetworkCallback<WPromotionalInfoModel> {
    private final WVerifyBankCardNumPresenter presenter;

    PromotionalInfoCallback(WVerifyBankCardNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WPromotionalInfoModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.showPromotionalInfo(model);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
    }
}
