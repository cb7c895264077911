package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the VIP do-pay (order) request: hides the loading; a placed order ("A00000") is kept
 * on the pay and the chain goes on, otherwise the interceptor reports the order error.
 */
class VipDoPayCallback implements INetworkCallback<PayDoPayData> {
    private final VipGetOrderInfoInterceptor interceptor;
    private final IPayView payView;
    private final VipPay vip;
    private final IPayInterceptor.IChain chain;
    private final IPayContext payContext;

    VipDoPayCallback(VipGetOrderInfoInterceptor interceptor, IPayView payView, VipPay vip,
                     IPayInterceptor.IChain chain, IPayContext payContext) {
        this.interceptor = interceptor;
        this.payView = payView;
        this.vip = vip;
        this.chain = chain;
        this.payContext = payContext;
    }

    @Override
    public void onResponse(PayDoPayData response) {
        payView.dismissLoading();
        if (response != null && "A00000".equals(response.code)) {
            vip.mPayDoPayData = response;
            chain.process();
        } else {
            interceptor.handleOrderResponse(response, vip);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        payView.dismissLoading();
        interceptor.handleOrderResponse(null, vip);
    }
}
