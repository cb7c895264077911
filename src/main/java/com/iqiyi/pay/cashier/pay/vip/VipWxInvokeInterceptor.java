/*
 * Builds the WeChat SDK request that the base invoke step sends. It is either an OpenWebview
 * request pointing at the sign URL or a PayReq filled from the do-pay response. The constructor
 * flag fixes the mode for each instance.
 */
package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.pay.cashier.pay.interceptor.AbsWXInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class VipWxInvokeInterceptor extends AbsWXInvokeInterceptor {
    private boolean openWebview;

    public VipWxInvokeInterceptor(boolean openWebview) {
        this.openWebview = openWebview;
    }

    @Override
    protected BaseReq getReq(IPayInterceptor.IChain chain) {
        BaseReq baseReq;
        VipPay vippay = (VipPay) chain;
        // Both branches read mPayDoPayData without a null check, so the do-pay response must be
        // set before this runs.
        if (openWebview){
            OpenWebview.Req  req = new OpenWebview.Req();
            req.url = vippay.mPayDoPayData.wxsign_url;
            baseReq = req;
        } else{
            PayDoPayData data = vippay.mPayDoPayData;
            PayReq req = new PayReq();
            // Only the app id comes from app-wide config; every other PayReq field comes from the
            // server's do-pay response.
            req.appId = PayBaseInfoUtils.getWeiXinAppId();
            req.partnerId = data.partnerId;
            req.prepayId = data.prepayId;
            req.nonceStr = data.nonceNum;
            req.timeStamp = data.timeStamp;
            req.packageValue = data.wpackage;
            req.sign = data.sign;
            // extData carries order_code alongside the pay request.
            req.extData = data.order_code;
            baseReq = req;
        }
        return baseReq;
    }
}
