package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.IPayView;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of the SMS pay's do-pay (order) request: hides the loading; a placed order ("A00000")
 * is kept on the pay, its H5 address becomes the pay's redirect address when none was given (the
 * next step opens it), and the chain goes on; otherwise the interceptor reports the order error.
 */
class ImmersionCloseClickListener implements INetworkCallback<PayDoPayData> {
    private final VipSmsGetOrderInfoInterceptor interceptor;
    private final IPayView view;
    private final VipPay vippay;
    private final IPayInterceptor.IChain chain;
    private final IPayContext context;

    ImmersionCloseClickListener(VipSmsGetOrderInfoInterceptor interceptor, IPayView view, VipPay vippay,
                                IPayInterceptor.IChain chain, IPayContext context) {
        this.interceptor = interceptor;
        this.view = view;
        this.vippay = vippay;
        this.chain = chain;
        this.context = context;
    }

    @Override
    public void onResponse(PayDoPayData response) {
        view.dismissLoading();
        if (response != null && "A00000".equals(response.code)) {
            vippay.mPayDoPayData = response;
            if (vippay.getArg() != null && BaseCoreUtil.isEmpty(vippay.getArg().redirectUrl)) {
                vippay.getArg().redirectUrl = response.redirectUrl;
            }
            chain.process();
        } else {
            interceptor.handleOrderResponse(response, vippay);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        view.dismissLoading();
        interceptor.handleOrderResponse(null, vippay);
    }
}
