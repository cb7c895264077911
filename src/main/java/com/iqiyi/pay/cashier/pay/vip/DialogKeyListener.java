package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the VIP confirm query: a paid order ("A00000") becomes the pay's result and the chain
 * goes on; otherwise the query is asked again after the interceptor's delay while fewer than
 * MAX_TRIES delayed tries were made, and then the chain ends with a result error (the server's code and message, or
 * "ResponseNull" / "NetworkError").
 */
class DialogKeyListener implements INetworkCallback<PayResultData> {
    static final int MAX_TRIES = 3;
    private final VipQueryResultInterceptor interceptor;
    private final IPayInterceptor.IChain chain;
    private final IPayView view;

    DialogKeyListener(VipQueryResultInterceptor interceptor, IPayInterceptor.IChain chain, IPayView view) {
        this.interceptor = interceptor;
        this.chain = chain;
        this.view = view;
    }

    @Override
    public void onResponse(PayResultData result) {
        if (result != null && "A00000".equals(result.code)) {
            view.dismissLoading();
            ((VipPay) chain).setResult(result);
            chain.process();
        } else if (result == null) {
            retryOrFail("ResponseNull", null);
        } else {
            retryOrFail(result.code, result.message);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        retryOrFail("NetworkError", null);
    }

    private void retryOrFail(String code, String message) {
        if (interceptor.retryCount < MAX_TRIES) {
            interceptor.scheduleQuery(chain);
            return;
        }
        view.dismissLoading();
        PayErrorInfo.Builder builder = PayErrorInfo.checkResultError().errorCode(code).reportInfo(code);
        if (message != null && !message.isEmpty()) {
            builder.errorMsg(message);
        }
        chain.error(builder.build());
    }
}
