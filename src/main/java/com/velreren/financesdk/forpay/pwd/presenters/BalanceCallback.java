package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WGetBalanceModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The wallet account info of the ID check page; the page shows what the server already knows.
 */
class BalanceCallback implements INetworkCallback<WGetBalanceModel> {
    private final WVerifyIdNumberPresenter presenter;

    BalanceCallback(WVerifyIdNumberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WGetBalanceModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.updateView(model);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
    }
}
