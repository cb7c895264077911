package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.financesdk.forpay.util.WUtitls;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the card pay SMS check: a paid order is reported (result 1 with the pay data) to
 * the card flow's listener and the page closes.
 */
class WebViewDownloadListener implements INetworkCallback<WVerifySmsModel> {
    private final WBankCardPayPresenter presenter;

    WebViewDownloadListener(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifySmsModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            TimerTaskManager.stopPeriodTimer();
            if (WBankCardJumpUtil.iPayResultListener != null) {
                WBankCardJumpUtil.iPayResultListener.onResult(1, model.jsonData);
            }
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
