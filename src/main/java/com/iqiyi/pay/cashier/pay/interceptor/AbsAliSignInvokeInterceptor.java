/*
 * Opens the order string as a URI in another activity and resumes the pay chain only when finish
 * is called. intercept checks the activity and the order string and reports a gap through
 * chain.error. finish calls process on the chain saved by intercept.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;

/**
 * 支付宝签约
 */
public abstract class AbsAliSignInvokeInterceptor implements IPayInterceptor {

    private final String className = getClass().getSimpleName();
    private IChain chain;

    protected abstract String getOrderInfo(IChain chain);


    @Override
    public void intercept(IChain chain) {
        this.chain = chain;
        AbsInterceptorPay pay = (AbsInterceptorPay) chain;
        Context context = pay.getPayContext().getActivity();
        String orderInfo = getOrderInfo(chain);
        // The activity check comes first, so a missing activity is reported even when the order
        // string is also empty.
        if (context == null) {
            chain.error(PayErrorInfo.invokeApiError(37).reportInfo("ContextNull").build());
        } else if (BaseCoreUtil.isEmpty(orderInfo)) {
            chain.error(PayErrorInfo.invokeApiError(38).reportInfo("OrderContentNull").build());
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getOrderInfo(chain)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void finish(Object param) {
        // Requires a prior intercept, because chain is set only there. param is ignored.
        chain.process();

    }


}
