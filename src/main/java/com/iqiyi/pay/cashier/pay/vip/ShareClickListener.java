package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the WeChat signed-pay confirm query: a paid order ("A00000") becomes the pay's result
 * and the chain goes on; otherwise the query is asked again three seconds later while fewer than
 * MAX_TRIES were made, and then the interceptor reports the failure (its handleResult, or
 * "ResponseNull" / "NetworkError").
 */
class ShareClickListener implements INetworkCallback<PayResultData> {
    static final int MAX_TRIES = 3;
    private final WXSinQueryResultInterceptor interceptor;
    private final IPayInterceptor.IChain chain;
    private final IPayView view;
    private final VipPay vippay;

    ShareClickListener(WXSinQueryResultInterceptor interceptor, IPayInterceptor.IChain chain, IPayView view, VipPay vippay) {
        this.interceptor = interceptor;
        this.chain = chain;
        this.view = view;
        this.vippay = vippay;
    }

    @Override
    public void onResponse(PayResultData result) {
        if (result != null && "A00000".equals(result.code)) {
            view.dismissLoading();
            vippay.setResult(result);
            chain.process();
        } else if (interceptor.retryCount < MAX_TRIES) {
            interceptor.scheduleQuery(chain);
        } else {
            view.dismissLoading();
            if (result == null) {
                chain.error(PayErrorInfo.checkResultError().errorCode("ResponseNull").reportInfo("ResponseNull").build());
            } else {
                interceptor.handleResult(vippay, result);
            }
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        if (interceptor.retryCount < MAX_TRIES) {
            interceptor.scheduleQuery(chain);
            return;
        }
        view.dismissLoading();
        chain.error(PayErrorInfo.checkResultError().errorCode("NetworkError").reportInfo("NetworkError").build());
    }
}
