/*
 * Result query for WeChat payments that always waits 3000 ms on the main thread before asking the
 * server, however it was constructed. intercept resets retryCount to zero, shows loading and
 * schedules the query. scheduleQuery counts each attempt and posts a runnable built from this
 * interceptor and the chain. sendConfirmRequest sends the confirm request to a callback object
 * holding this interceptor, the chain, the view and the pay. handleResult turns a result into a
 * check-result error.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.PayContextUtils;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.iqiyi.pay.vippayment.request.VipPaymentRequestBuilder;
import com.iqiyi.pay.vippayment.request.params.PayResultParams;
import com.velreren.net.adapter.HttpRequest;

import org.velreren.android.video.pay.R;

public class WXSinQueryResultInterceptor implements IPayInterceptor {

    int retryCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    public WXSinQueryResultInterceptor(){

    }

    /**
     * The count set here lasts only until intercept, which resets it to zero before the first
     * query.
     */
    public WXSinQueryResultInterceptor(int retryCount){
        this.retryCount = retryCount;
    }


    @Override
    public void intercept(IChain chain) {
        VipPay vippay = (VipPay)chain;
        vippay.getPayContext().getPayView().showLoading(4);
        // Reset for each payment, so the first scheduled query brings retryCount to 1.
        retryCount = 0;
        scheduleQuery(chain);
    }

    final void scheduleQuery(IChain chain){
        retryCount++;
        handler.postDelayed(new ProgressAnimationListener(this, chain), 3000);

    }

    final void sendConfirmRequest(IChain chain){
        VipPay vippay = (VipPay)chain;
        IPayView view = vippay.getPayContext().getPayView();
        // Null when there is no do-pay response; it is passed to the request builder as is.
        final PayResultParams params = getPayResultParams(vippay);
        HttpRequest<PayResultData> request = VipPaymentRequestBuilder.getVipPayConfirmRequest(params);
        request.sendRequest(new ShareClickListener(this, chain, view, vippay));
    }

    /**
     * Both branches report a check-result error with the result's code, and only the message
     * differs; result must be non-null.
     */
    final void handleResult(VipPay vippay, PayResultData result){
        // The server message is preferred; otherwise the p_wx_bindsuccess_payfaild string from the
        // pay context is used.
        if (!BaseCoreUtil.isEmpty(result.message)){
            vippay.error(PayErrorInfo.checkResultError()
                    .errorCode(result.code)
                    .reportInfo(result.code)
                    .errorMsg(result.message)
                    .build());
        }else {
            String errMsg = PayContextUtils.getStringFromContext(vippay.getPayContext(), R.string.p_wx_bindsuccess_payfaild);
            vippay.error(PayErrorInfo.checkResultError()
                    .errorCode(result.code)
                    .reportInfo(result.code)
                    .errorMsg(errMsg)
                    .build());
        }
    }

    /**
     * Fills the same fields as the WeChat query subclass, but returns null when there is no do-pay
     * response.
     */
    public PayResultParams getPayResultParams(VipPay vippay){
        PayResultParams params = null;
        if(vippay.mPayDoPayData == null){
            params = null;
        }else {
            params = new PayResultParams();
            params.out_trade_no = vippay.mPayDoPayData.order_code;
            params.payType = vippay.mPayDoPayData.payType;
            // stype is fixed to wxsecure rather than taken from the pay.
            params.stype = "wxsecure";
            params.serviceCode = vippay.mPayDoPayData.serviceCode;
            params.orderId = vippay.mPayDoPayData.orderId;
            params.orderCode = vippay.mPayDoPayData.orderCode;
        }
        return  params;
    }


    @Override
    public void finish(Object ret) {

    }
}
