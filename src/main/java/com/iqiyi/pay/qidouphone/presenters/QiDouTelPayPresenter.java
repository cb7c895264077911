/*
 * Runs the three network steps of a phone payment and reports each result to the view. Every step
 * except doPay first checks connectivity. Each shows loading, sends a request built by
 * QiDouTelPayRequestBuilder and dismisses loading in its callback. The activity supplies the
 * network check and the toast context, and the view receives either data or the retry and result
 * screens.
 */
package com.iqiyi.pay.qidouphone.presenters;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.qidouphone.contracts.IQiDouTelPayConstract;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayCashierInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayConfirmInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayGetMsgInfo;
import com.iqiyi.pay.qidouphone.request.QiDouTelPayRequestBuilder;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import org.velreren.android.video.pay.R;

public class QiDouTelPayPresenter implements IQiDouTelPayConstract.IPresenter {

    IQiDouTelPayConstract.IView view;
    Activity activity;

    /**
     * Registers itself with the view right away, so the view's setPresenter runs before
     * construction ends.
     */
    public QiDouTelPayPresenter(Activity activity, IQiDouTelPayConstract.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void getQiDouCashierInfo(Uri uri) {
        boolean isNetAvailable = BaseCoreUtil.isNetAvailable(activity);
        // When offline, no request is sent; the retry view appears along with a toast.
        if (!isNetAvailable) {
            view.showReLoadView();
            PayToast.showCustomToast(activity, activity.getString(R.string.p_loading_data_not_network));
            return;
        }

        final HttpRequest<QiDouTelPayCashierInfo> request = QiDouTelPayRequestBuilder.getQiDouCashierInfoReq();
        view.showLoading();
        request.sendRequest(new INetworkCallback<QiDouTelPayCashierInfo>() {
            @Override
            public void onResponse(QiDouTelPayCashierInfo response) {
                view.dismissLoading();
                view.updateQiDouView(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Only the retry view is shown here, because the fragment's showReLoadView
                // dismisses loading itself.
                view.showReLoadView();
            }
        });
    }

    @Override
    public void verifyTelephoneNum(final QiDouTelPayCashierInfo cashierInfo, String priceId, String phoneNumber) {
        boolean isNetAvailable = BaseCoreUtil.isNetAvailable(activity);
        if (!isNetAvailable) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_loading_data_not_network));
            return;
        }
        String errTip = null;
        // Without pay types there is no pay type to send, so the call stops with a toast before
        // loading is shown.
        if (cashierInfo==null||cashierInfo.qdPayTypes == null || cashierInfo.qdPayTypes.isEmpty()) {
            errTip = "params error";
        }

        if (!TextUtils.isEmpty(errTip)) {
            PayToast.showCustomToast(activity, errTip);
            return;
        }

        // Sends the first pay type and the cashier's ot together with the given price id and
        // number.
        final String payType = cashierInfo.qdPayTypes.get(0).payType;
        final HttpRequest<QiDouTelPayGetMsgInfo> request = QiDouTelPayRequestBuilder.getVerifyTelephoneReq(priceId, payType, cashierInfo.ot, phoneNumber);
        view.showLoading();
        request.sendRequest(new INetworkCallback<QiDouTelPayGetMsgInfo>() {
            @Override
            public void onResponse(QiDouTelPayGetMsgInfo response) {
                view.dismissLoading();
                if (response != null) {
                    // The pay type is copied onto the response so the sheet's data carries it; a
                    // null response only hides loading.
                    response.payType = payType;
                    view.showHalfScreenPay(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // On error only the loading is hidden, and the user stays on the form with no
                // message.
                view.dismissLoading();
            }
        });

    }

    @Override
    public void doPay(String payToken, String payType, String payToken2, String phoneNumber) {
        // There is no connectivity check here; a network failure reaches onErrorResponse, where
        // toPayResultView(null) ends the flow.
        HttpRequest<QiDouTelPayConfirmInfo> request = QiDouTelPayRequestBuilder.getPayConfirmReq(payToken, payType, payToken2, phoneNumber);
        view.showLoading();
        request.sendRequest(new INetworkCallback<QiDouTelPayConfirmInfo>() {
            @Override
            public void onResponse(QiDouTelPayConfirmInfo response) {
                view.dismissLoading();
                view.toPayResultView(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissLoading();
                view.toPayResultView(null);
            }
        });
    }
}
