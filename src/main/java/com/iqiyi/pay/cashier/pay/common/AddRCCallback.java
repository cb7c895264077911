package com.iqiyi.pay.cashier.pay.common;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.common.request.params.CashierInfoParams;
import com.iqiyi.pay.commonpayment.models.CashierPayOrderData;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the cashier order submit: hides the loading; a successful order ("A00000") is kept
 * on the pay and the chain goes on, otherwise the chain ends with an order error carrying the
 * server's code and message ("ResponseNull" / "NetworkError" when there was no answer).
 */
class AddRCCallback implements INetworkCallback<CashierPayOrderData> {
    private final ComGetOrderInfoInterceptor interceptor;
    private final IPayView view;
    private final CashierInfoParams arg;
    private final CommonPay payTask;
    private final IPayInterceptor.IChain chain;

    AddRCCallback(ComGetOrderInfoInterceptor interceptor, IPayView view, CashierInfoParams arg,
                  CommonPay payTask, IPayInterceptor.IChain chain) {
        this.interceptor = interceptor;
        this.view = view;
        this.arg = arg;
        this.payTask = payTask;
        this.chain = chain;
    }

    @Override
    public void onResponse(CashierPayOrderData response) {
        view.dismissLoading();
        if (response == null) {
            chain.error(PayErrorInfo.getOrderInfoError().reportInfo("ResponseNull").errorCode("ResponseNull").build());
        } else if ("A00000".equals(response.code)) {
            payTask.mCashierPayOrderData = response;
            chain.process();
        } else {
            PayErrorInfo.Builder builder = PayErrorInfo.getOrderInfoError().reportInfo(response.code).errorCode(response.code);
            if (!BaseCoreUtil.isEmpty(response.message)) {
                builder.errorMsg(response.message);
            }
            chain.error(builder.build());
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        view.dismissLoading();
        chain.error(PayErrorInfo.getOrderInfoError().reportInfo("NetworkError").errorCode("NetworkError").build());
    }
}
