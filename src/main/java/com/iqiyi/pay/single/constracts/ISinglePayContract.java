/*
 * Pairs the presenter and view interfaces of the single-purchase cashier. The presenter loads
 * checkout data and starts payment. The view shows that data, errors, loading state and toasts,
 * confirms success and can close itself.
 */
package com.iqiyi.pay.single.constracts;

import android.content.Context;

import com.iqiyi.basepay.base.IBasePresenter;
import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.cashier.pay.PayCenter;
import com.iqiyi.pay.single.models.SinglePayData;

public class ISinglePayContract {

    public interface ISinglePayPresenter extends IBasePresenter {

        void getPayData(String aid, String pid, String serviceCode);

        /**
         * An empty payType makes the presenter show a select-method toast instead of paying.
         */
        void doPay(PayCenter payCenter, SinglePayData dataModel, String payType);
    }

    public interface ISinglePayView extends IBaseView<ISinglePayPresenter> {

        void updateView(SinglePayData model);

        void showDataError(String errorMsg);

        /**
         * The data is passed on as received from the pay callback.
         */
        void confirmPaySuccess(Object data);

        Context getContext();

        void showLoading();

        void dismissLoading();

        void showSquareToast(String msg);

        void close();
    }

}
