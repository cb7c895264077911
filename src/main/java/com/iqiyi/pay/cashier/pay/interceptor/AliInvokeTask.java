package com.iqiyi.pay.cashier.pay.interceptor;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.IPayContext;

import java.util.Map;

/**
 * Runs the blocking Alipay payment off the main thread: the SDK's result (as its string form,
 * which holds "resultStatus=...") is kept on the pay as the third party's result and handed to
 * the interceptor's main-thread result handler.
 */
class AliInvokeTask implements Runnable {
    private final AbsAliInvokeInterceptor interceptor;
    private final IPayContext payContext;
    private final String orderStr;
    private final AbsInterceptorPay pay;

    AliInvokeTask(AbsAliInvokeInterceptor interceptor, IPayContext payContext, String orderStr, AbsInterceptorPay pay) {
        this.interceptor = interceptor;
        this.payContext = payContext;
        this.orderStr = orderStr;
        this.pay = pay;
    }

    @Override
    public void run() {
        Map<String, String> result = new PayTask(payContext.getActivity()).payV2(orderStr, true);
        String resultStr = result == null ? null : result.toString();
        pay.setThirdPluginResult(resultStr);
        Message msg = interceptor.resultHandler.obtainMessage();
        msg.obj = resultStr;
        interceptor.resultHandler.sendMessage(msg);
    }
}
