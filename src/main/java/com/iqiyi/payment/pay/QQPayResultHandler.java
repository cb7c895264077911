package com.iqiyi.payment.pay;

import app.pay5.PayManager;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * Takes mobile QQ's pay answer (from QQCallbackActivity) to the running pay: the running pay
 * (PayManager) keeps it as its pending data and hands it on when the cashier resumes, as the
 * WeChat pay answer is.
 */
public class QQPayResultHandler {

    private QQPayResultHandler() {
    }

    public static void handle(BaseResponse response) {
        // Only a pay answer concerns the pay chain; any other answer is dropped.
        if (response instanceof PayResponse) {
            PayManager.setPendingData(response);
        }
    }
}
