/*
 * Drives a payment view through three network round trips: loading cashier info, submitting an
 * order for a chosen product, and checking an order by its partner code. Each call first puts the
 * view into its loading state, then has FunRequestBuilder build the request and sends it with a
 * callback object that holds this presenter. The order callback also gets the product.
 */
package com.iqiyi.pay.fun.presenters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.fun.contracts.IFunPayContract;
import com.iqiyi.pay.fun.request.FunRequestBuilder;
import com.iqiyi.pay.vip.models.VipProduct;

public class FunPayPresenter implements IFunPayContract.IPresenter {

    IFunPayContract.IView view;


    public FunPayPresenter(IFunPayContract.IView view) {
        this.view = view;
        // The presenter registers itself with the view during construction, so the view passed in
        // must not be null.
        this.view.setPresenter(this);
    }


    //==============================================================================================
    // IFunPayContract.IPresenter
    //==============================================================================================
    @Override
    public void updateData(String funVersion, String funChannel) {
        view.showLoading();
        FunRequestBuilder.buildCashierInfoRequest(funVersion, funChannel)
                .sendRequest(new CashierInfoCallback(this));
    }

    @Override
    public void doPay(String funVersion, String funChannel, @NonNull VipProduct product) {
        view.showLoading();
        FunRequestBuilder.buildGetOrderRequest(funVersion, funChannel, product)
                .sendRequest(new OrderCallback(this, product));
    }


    /**
     * A non-empty msg takes priority. Otherwise resId is used unless it is 0, so with an empty msg
     * and resId 0 no toast is shown. The context comes from QYPayManager, not from the view.
     */
    final void showToast(String msg, @StringRes int resId) {
        Context mContext = QYPayManager.getInstance().mContext;
        if (!BaseCoreUtil.isEmpty(msg)) {
            PayToast.showCustomToast(mContext, msg);
        } else if (resId != 0) {
            PayToast.showCustomToast(mContext, mContext.getString(resId));
        }
    }

    @Override
    public void checkOrder(String partnerOrderCode) {
        view.showLoading();
        FunRequestBuilder.buildCheckOrderRequest(partnerOrderCode)
                .sendRequest(new CheckOrderCallback(this));
    }
}
