package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.financesdk.forpay.util.WUtitls;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the unbind request: an unbound card's page closes.
 */
class JsEvaluateCallback implements INetworkCallback<WBaseModel> {
    private final WUnbindBankCardPresenter presenter;

    JsEvaluateCallback(WUnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBaseModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            WUtitls.closeActivity(presenter.activity);
        } else {
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.showDataError("");
    }
}
