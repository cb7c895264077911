/*
 * Drives the single-purchase cashier. getPayData shows loading and sends the checkout request with
 * a VodCheckCallback. doPay copies the checkout data plus the constructor's aid, fr and fc into
 * DoPayParams, checks login and payment type, and hands off to PayCenter with a DoPayCallback. The
 * callbacks report back through onPayError and onPaySuccess, which become toasts, a success
 * confirmation or closing the view.
 */
package com.iqiyi.pay.single.presenters;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.PayCenter;
import com.iqiyi.pay.single.constracts.ISinglePayContract;
import com.iqiyi.pay.single.models.SinglePayData;
import com.iqiyi.pay.single.request.SingleRequestBuilder;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.velreren.net.adapter.HttpRequest;

import org.velreren.android.video.pay.R;

public class SinglePayPresenter implements ISinglePayContract.ISinglePayPresenter {


    ISinglePayContract.ISinglePayView view;
    private String aid;
    private String fr;
    private String fc;

    public SinglePayPresenter(ISinglePayContract.ISinglePayView view,String aid,String fr,String fc) {
        this.view = view;
        this.aid = aid;
        this.fr = fr;
        this.fc = fc;
        // The view receives this presenter before the constructor returns, so the fields are
        // assigned first.
        this.view.setPresenter(this);
    }

    @Override
    public void getPayData(String aid, String pid, String serviceCode) {
        // The request uses this method's aid argument, while doPay uses the aid given to the
        // constructor.
        HttpRequest<SinglePayData> httpRequest = SingleRequestBuilder.getVodCheckOUT(aid, pid, serviceCode);
        view.showLoading();
        httpRequest.sendRequest(new VodCheckCallback(this));
    }

    @Override
    public void doPay(PayCenter payCenter, SinglePayData dataModel, String payType) {
        if (dataModel != null) {
            DoPayParams params = new DoPayParams();
            params.serviceCode = dataModel.serviceCode;
            params.pid = dataModel.pid;
            params.payType = payType;
            // The second argument 0 is the fallback passed to ParseUtil for an amount string that
            // is missing or not an int. For example "1200" becomes 1200.
            params.amount = ParseUtil.parseInt(dataModel.amount, 0);
            params.aid = aid;
            params.vd = "";
            params.fc = fc;
            params.fr = fr;
            params.cashierType = "single";
            startPay(payCenter, payType, params);
            // Sent whenever dataModel is non-null, even if startPay stopped early for login or an
            // empty payType.
            sendPaySvPingback();
        }
    }

    /**
     * 开始支付请求
     */
    private void startPay(PayCenter payCenter, String payType, DoPayParams orderData) {
        // Login is checked before the payment type, and each failure shows its own toast and
        // stops. The cast requires the view's context to be an Activity.
        if (!UserInfoTools.getUserIsLogin()) {
            PayToast.showCustomToast((Activity)view.getContext(),R.string.p_login_toast);
            return;
        } else if (BaseCoreUtil.isEmpty(payType)) {
            PayToast.showCustomToast((Activity)view.getContext(),R.string.p_select_paymethod);
            return;
        }
        // A null payCenter makes this do nothing, with no toast. Otherwise it is registered as the
        // current one before doPay.
        if (payCenter != null) {
            PayCenter.setCurPayCenter(payCenter);
            payCenter.doPay(payType, orderData, new DoPayCallback(this));
        }
    }

    /**
     * 支付出错
     */
    void onPayError(PayErrorInfo errorInfo) {

        Context context = view.getContext();
        String errorMsg;
        // With a null context the else branch reads errorInfo's message, or uses an empty one if
        // errorInfo is also null.
        if (context != null && (errorInfo == null || BaseCoreUtil.isEmpty(errorInfo.getErrorMsg()))) {
            // The generic pay_failed text replaces a missing or empty server message.
            errorMsg = context.getString(R.string.pay_failed);
        } else {
            errorMsg = errorInfo != null ? errorInfo.getErrorMsg() : "";
        }



        // Step 4 errors go through the view's square toast. All others use PayToast with the
        // context, which may be null here.
        if(errorInfo!=null && errorInfo.getPayStep() == 4){
            view.showSquareToast(errorMsg);
        } else {
            PayToast.showCustomToast(context, errorMsg);
        }

        // After the toast, a step 2 error with code Q00311 also closes the view.
        if (errorInfo != null && errorInfo.getPayStep() == 2) {
            if ("Q00311".equals(errorInfo.getErrorCode())) {
                view.close();
            }
        }
    }

    void onPaySuccess(Object data) {
        view.confirmPaySuccess(data);
    }


    final void sendPageViewPingback() {
        // Page-view event with t=22 on rpage casher_uv, visible within the package.
        PayPingbackHelper.initPingback().add("t","22").add("rpage","casher_uv").send();
    }

    private void sendPaySvPingback() {
        // Same rpage as the page view, with t=20 and both block and rseat set to casher_sv_pay.
        PayPingbackHelper.initPingback().add("t","20").add("rpage","casher_uv").add("block","casher_sv_pay").add("rseat","casher_sv_pay").send();
    }
}
