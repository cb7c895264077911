/*
 * Pairs a view and a presenter for paying with a phone number. The presenter loads cashier data,
 * asks the server to verify a number and confirms the payment. It reports each outcome back
 * through the view callbacks, and the view forwards user actions to the presenter.
 */
package com.iqiyi.pay.qidouphone.contracts;

import android.net.Uri;

import com.iqiyi.basepay.base.IBasePresenter;
import com.iqiyi.basepay.base.IBaseView;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayCashierInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayConfirmInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayGetMsgInfo;

public interface IQiDouTelPayConstract {

    /**
     * The presenter calls these callbacks from its network callbacks, and showLoading and
     * dismissLoading bracket each request.
     */
    interface IView extends IBaseView<IPresenter> {

        /**
         * 更新奇豆收银台数据
         */
        void updateQiDouView(QiDouTelPayCashierInfo cashierInfo);

        /**
         * Receives the verification response, with its pay type already filled in by the
         * presenter, and opens the half-screen step from which the final payment is confirmed.
         */
        void showHalfScreenPay(QiDouTelPayGetMsgInfo generateCashierResult);
        /**
         * 加载失败时显示
         */
        void showReLoadView();

        /**
         * 展示支付结果页面
         */
        void toPayResultView(QiDouTelPayConfirmInfo info);

        void showLoading();

        void dismissLoading();

        void close();
    }

    /**
     * The fragment calls these in order: getQiDouCashierInfo first, then verifyTelephoneNum with
     * the loaded cashier info, then doPay with values taken from the verification response.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 请求奇豆收银台
         */
        void getQiDouCashierInfo(Uri uri);

        /**
         * 校验手机号
         */
        void verifyTelephoneNum(QiDouTelPayCashierInfo cashierInfo, String priceId, String phoneNumber);

        /**
         * 确认支付
         */
        void doPay(String payToken, String payType, String payToken2, String phoneNumber);
    }


}
