package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.commonpayment.request.params.CashierResultParams;
import com.iqiyi.payment.model.CashierPayResultInternal;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the common pay's result query: a paid order ("A00000") becomes the pay's result and
 * the chain goes on; otherwise the query is tried again after the interceptor's delay while
 * retries are left, and then the chain ends with a result error (the server's code and message,
 * or "ResponseNull" / "NetworkError").
 */
class CloseImgListener implements INetworkCallback<CashierPayResultInternal> {
    private final ComQueryResultInfoInterceptor interceptor;
    private final CommonPay payTask;
    private final IPayView view;
    private final IPayInterceptor.IChain chain;
    private final CashierResultParams queryReq;

    CloseImgListener(ComQueryResultInfoInterceptor interceptor, CommonPay payTask, IPayView view,
                     IPayInterceptor.IChain chain, CashierResultParams queryReq) {
        this.interceptor = interceptor;
        this.payTask = payTask;
        this.view = view;
        this.chain = chain;
        this.queryReq = queryReq;
    }

    @Override
    public void onResponse(CashierPayResultInternal response) {
        if (response != null && "A00000".equals(response.getCode())) {
            view.dismissLoading();
            payTask.setResult(response);
            chain.process();
        } else if (response == null) {
            retryOrFail("ResponseNull", null);
        } else {
            retryOrFail(response.getCode(), response.getMessage());
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        retryOrFail("NetworkError", null);
    }

    private void retryOrFail(String code, String message) {
        if (interceptor.retryCount < interceptor.retryLimit) {
            interceptor.scheduleQuery(chain, queryReq);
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
