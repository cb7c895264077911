/*
 * Builds the QQ wallet PayApi request from the fields of a CommonPay's order data. This includes a
 * serial number taken from a counter for the whole process and a callback scheme derived from the
 * app's package name.
 */
package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.pay.cashier.pay.interceptor.AbsQQInvokeInterceptor;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class ComQQInvokeInterceptor extends AbsQQInvokeInterceptor {
    /**
     * Static, so every instance shares it, and it increases on each getApi call.
     */
    private static int serialCounter = 1;

    @Override
    protected BaseApi getApi(IPayInterceptor.IChain chain) {
        CommonPay commonPay = (CommonPay) chain;
        PayApi payApi = new PayApi();
        payApi.appId = commonPay.mCashierPayOrderData.appid;
        payApi.tokenId = commonPay.mCashierPayOrderData.prepayid;
        // Post-increment: the first request gets "1", the next "2", and so on.
        payApi.serialNumber = serialCounter++ + "";
        payApi.nonce = commonPay.mCashierPayOrderData.noncestr;
        // A timestamp that cannot be parsed becomes 0, the fallback passed to ParseUtil.
        payApi.timeStamp = ParseUtil.parseLong(commonPay.mCashierPayOrderData.timestamp, 0L);
        payApi.sig = commonPay.mCashierPayOrderData.sign;
        payApi.bargainorId = commonPay.mCashierPayOrderData.partnerid;
        // The scheme is the host app's package name with ".qwallet" appended.
        payApi.callbackScheme = QYPayManager.getInstance().mContext.getPackageName() + ".qwallet";
        payApi.sigType = commonPay.mCashierPayOrderData.signType;
        return payApi;
    }
}
