/*
 * Drives the common cashier screen. The constructor registers the presenter with the view.
 * updateCashierInfo builds the cashier-info request from the view's activity and the jump URI,
 * shows loading, then sends the request with a CashierInfoCallback bound to this presenter.
 */
package com.iqiyi.pay.common.presenters;

import android.net.Uri;

import com.iqiyi.pay.common.constracts.ICommonPayContract;
import com.iqiyi.pay.common.models.CashierModel;
import com.iqiyi.pay.common.request.CommonPayRequestBuilder;
import com.velreren.net.adapter.HttpRequest;

/**
 * presenter about common pay
 */

public class CommonPayPresenter implements ICommonPayContract.IPresenter {
    private Uri uri;
    ICommonPayContract.IView view;

    public CommonPayPresenter(ICommonPayContract.IView view, Uri uri) {
        this.view = view;
        this.uri = uri;
        this.view.setPresenter(this);
    }

    @Override
    public void updateCashierInfo() {
        HttpRequest<CashierModel> httpRequest = CommonPayRequestBuilder.getCashierInfoReq(view.getmActivity(), uri);
        view.showLoading();
        httpRequest.sendRequest(new CashierInfoCallback(this));
    }
}
