/*
 * Pairs the common-cashier presenter, which fetches cashier info on updateCashierInfo, with a view
 * that toggles loading, renders the CashierInfo, reports a failure code or closes.
 */
package com.iqiyi.pay.common.constracts;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.base.IBasePresenter;
import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.common.models.CashierInfo;

/**
 * contract about common pay
 */

public interface ICommonPayContract {
    interface IPresenter extends IBasePresenter {

        void updateCashierInfo();
    }

    interface IView extends IBaseView<IPresenter> {
        /**
         * show loading
         */
        void showLoading();

        void dismissLoading();

        void updateCashierView(CashierInfo cashierInfo);

        Activity getmActivity();

        Context getContext();

        void onGetCashierInfoError(String failCode);
        void close();

    }
}
