/*
 * MVP contract for the QiDou recharge screen. The presenter is handed to the view through
 * setPresenter from IBaseView, and then loads recharge data from an app URI. The view shows
 * loading, reload or recharge content and can close itself.
 */
package com.iqiyi.pay.qidou.contracts;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.iqiyi.basepay.base.IBasePresenter;
import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.qidou.models.RechargeInfo;

public interface IQiDouRechargeContract {
    interface IView extends IBaseView<IPresenter> {
        void updateRechargeView(RechargeInfo info);


        Context getContext();

        Activity getmActivity();

        void showLoading();

        void dismissLoading();

        void showReLoadView();

        void close();

    }

    interface IPresenter extends IBasePresenter {

        /**
         * Loads recharge data for the given URI and drives the view's loading, reload or content
         * state.
         */
        void updateRechargeInfo(Uri appSchema);
    }
}
