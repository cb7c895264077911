/*
 * Pairs a view and a presenter for claiming a coupon gift: the presenter takes a phone number, and
 * the view supplies a Context, toggles loading and shows the returned GiftInfo.
 */
package com.iqiyi.pay.coupon.contracts;

import android.content.Context;

import com.iqiyi.basepay.base.IBasePresenter;
import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.coupon.models.GiftInfo;

public interface IGetCouponContract {
    interface IView extends IBaseView<IPresenter> {
        Context getContext();

        void showLoading();

        void dismissLoading();

        void showGetSuccessDialog(GiftInfo giftInfo);
    }

    interface IPresenter extends IBasePresenter {

        void getCoupon(String phoneNum);
    }
}
