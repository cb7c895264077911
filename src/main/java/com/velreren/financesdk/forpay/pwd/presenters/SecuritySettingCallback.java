package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WSecuritySettingModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The security info answer of the security-setting page: on success the presenter keeps the model
 * and the page redraws from it; an answer with another code shows its message, and a failed
 * request offers the reload view.
 */
class SecuritySettingCallback implements INetworkCallback<WSecuritySettingModel> {
    private final WSecuritySettingPresenter presenter;

    SecuritySettingCallback(WSecuritySettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WSecuritySettingModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.settingModel = model;
            presenter.view.updateView();
        } else {
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.showReloadView();
    }
}
