package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.financesdk.forpay.util.WUtitls;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the card payment: a paid order is reported (result 1 with the pay data) and the
 * page closes; RISK00001 asks for an SMS code in the risk dialog; any other answer shows its
 * message and the password is typed again.
 */
class FaviconCallback implements INetworkCallback<WBankCardPayModel> {
    private final WBankCardPayPresenter presenter;

    FaviconCallback(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardPayModel model) {
        presenter.view.dismissLoad();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.dismissDialog();
            TimerTaskManager.stopPeriodTimer();
            if (WBankCardJumpUtil.iPayResultListener != null) {
                WBankCardJumpUtil.iPayResultListener.onResult(1, model.jsonData);
            }
            WUtitls.closeActivity(presenter.activity);
        } else if (model != null && "RISK00001".equals(model.code)) {
            presenter.smsKey = model.sms_key;
            presenter.dismissDialog();
            presenter.showRiskDialog(model);
        } else {
            presenter.dismissDialog();
            if (presenter.inputBuffer != null) {
                presenter.inputBuffer.setLength(0);
            }
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoad();
        if (presenter.inputBuffer != null) {
            presenter.inputBuffer.setLength(0);
        }
        presenter.view.showDataError("");
    }
}
