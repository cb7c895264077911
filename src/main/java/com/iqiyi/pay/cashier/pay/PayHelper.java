package com.iqiyi.pay.cashier.pay;

import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Hands third-party pay results back to the running pay.
 */
public class PayHelper {
    private PayHelper() {
    }

    /**
     * Keeps WeChat's pay answer on the current pay center; the cashier page hands it to the
     * waiting WeChat step (PayCenter.reInvoke) when it comes back to the front.
     */
    public static void handleWxResp(PayResp resp) {
        PayCenter.setReInvokeData(resp);
    }
}
