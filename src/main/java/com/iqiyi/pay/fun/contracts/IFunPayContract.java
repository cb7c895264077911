/*
 * Splits the Fun cashier screen into a presenter and a view. The presenter loads data for a vFc
 * and vFv pair, pays for a chosen product and checks an order code. The view renders the cashier
 * info, shows loading or reload states, closes, or opens payment with the product and its
 * FunGetOrderResult.
 */
package com.iqiyi.pay.fun.contracts;

import android.support.annotation.NonNull;

import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.fun.beans.FunCashierInfo;
import com.iqiyi.pay.fun.beans.FunGetOrderResult;
import com.iqiyi.pay.vip.models.VipProduct;

public interface IFunPayContract {
    interface IPresenter {

        void updateData(String vFc, String vFv);

        void doPay(String vFc, String vFv, @NonNull VipProduct selectedProduct);

        void checkOrder(String orderCode);
    }

    interface IView extends IBaseView<IPresenter> {

        void updateCashierView(@NonNull FunCashierInfo cashierInfo);

        void showLoading();

        void dismissLoading();

        void close();

        void showReloadView();

        void toPayView(@NonNull VipProduct selectedProduct, @NonNull FunGetOrderResult orderResultBean);
    }
}
