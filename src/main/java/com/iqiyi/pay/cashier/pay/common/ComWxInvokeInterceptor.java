/*
 * Builds the WeChat request for a CommonPay. In webview mode it is an OpenWebview request to the
 * order's wxsign_url, and the order data is first stored with PayCenter.setReInvokeData. Otherwise
 * it is a PayReq filled from the order's app, partner, prepay, nonce, timestamp, package and sign
 * fields. The constructor fixes the mode for the lifetime of the instance.
 */
package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.pay.PayCenter;
import com.iqiyi.pay.cashier.pay.interceptor.AbsWXInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class ComWxInvokeInterceptor extends AbsWXInvokeInterceptor {
    private boolean useWebview;

    public ComWxInvokeInterceptor(boolean pUseWebview) {
        useWebview = pUseWebview;
    }

    @Override
    protected BaseReq getReq(IPayInterceptor.IChain chain) {
        CommonPay commonPay = (CommonPay) chain;
        BaseReq req;
        // Both branches dereference mCashierPayOrderData directly, so the order data must be set
        // before getReq runs.
        if (useWebview) {
            OpenWebview.Req req2 = new OpenWebview.Req();
            req2.url = commonPay.mCashierPayOrderData.wxsign_url;
            // Runs only in webview mode; the PayReq branch never calls it.
            PayCenter.setReInvokeData(commonPay.mCashierPayOrderData);
            req = req2;
        } else {
            PayReq req1 = new PayReq();
            req1.appId = commonPay.mCashierPayOrderData.appid;
            req1.partnerId = commonPay.mCashierPayOrderData.partnerid;
            req1.prepayId = commonPay.mCashierPayOrderData.prepayid;
            req1.nonceStr = commonPay.mCashierPayOrderData.noncestr;
            req1.timeStamp = commonPay.mCashierPayOrderData.timestamp;
            req1.packageValue = commonPay.mCashierPayOrderData.mpackage;
            req1.sign = commonPay.mCashierPayOrderData.sign;
            // extData carries the current order code, chosen by getCurOrderCode.
            req1.extData = commonPay.getCurOrderCode(commonPay.mCashierPayOrderData);
            req = req1;
        }
        return req;
    }
}
