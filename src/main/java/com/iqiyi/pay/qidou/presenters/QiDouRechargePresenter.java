/*
 * Presenter that requests cashier data for a recharge URI and reports progress on its view. It
 * registers itself with the view in its constructor, so the view must accept setPresenter before
 * any request is made.
 */
package com.iqiyi.pay.qidou.presenters;

import android.net.Uri;

import com.iqiyi.pay.common.request.CommonPayRequestBuilder;
import com.iqiyi.pay.qidou.contracts.IQiDouRechargeContract;

public class QiDouRechargePresenter implements IQiDouRechargeContract.IPresenter {

    IQiDouRechargeContract.IView view;

    public QiDouRechargePresenter(IQiDouRechargeContract.IView iView) {
        view = iView;
        view.setPresenter(this);
    }


    @Override
    public void updateRechargeInfo(Uri appSchema) {
        // Without a URI, no request is sent. The reload view is shown and loading is never
        // started.
        if (appSchema == null) {
            view.showReLoadView();
            return;
        }
        // Loading is shown before the request, and CashierInfoCallback receives this presenter to
        // handle the reply.
        view.showLoading();
        CommonPayRequestBuilder.getCashierInfoReq(view.getmActivity(), appSchema).
                sendRequest(new CashierInfoCallback(this));
    }

}
