/*
 * Launches H5PayActivity with a URL and pay type supplied by the subclass, and resumes the chain
 * when finish is called. intercept stores the pay object and checks url, pay type and activity in
 * that order, reporting the first one missing through chain.error. finish copies a non-null
 * param's text into the third-party result and then calls process.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import android.app.Activity;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.payment.activity.H5PayActivity;

/**
 * 直接充值的H5页面跳转
 */

public abstract class AbsH5PayInvokeInterceptor implements IPayInterceptor {

    protected abstract String getUrl(IChain chain);

    protected abstract String getPayType(IChain chain);

    /**
     * Set by intercept and read by finish, so finish must not run before intercept.
     */
    protected AbsInterceptorPay mPay;

    @Override
    public void intercept(IChain chain) {
        this.mPay = (AbsInterceptorPay) chain;
        Activity activity = mPay.getPayContext().getActivity();
        String url = getUrl(chain);
        String payType = getPayType(chain);
        if (BaseCoreUtil.isEmpty(url)) {
            chain.error(PayErrorInfo.invokeApiError().reportInfo("UrlNull").build());
        } else if (BaseCoreUtil.isEmpty(payType)) {
            chain.error(PayErrorInfo.invokeApiError().reportInfo("PaytypeNull").build());
        } else if (activity == null) {
            chain.error(PayErrorInfo.invokeApiError(37).reportInfo("ActivityNull").build());
        } else {
            // getPayType and getUrl are called again here, so subclasses should return the same
            // values they returned for the checks above.
            activity.startActivity(H5PayActivity.createIntent(activity, getPayType(chain), getUrl(chain)));
        }
    }

    @Override
    public void finish(Object param) {
        if (param != null) {
            mPay.setThirdPluginResult(param.toString());
        }
        mPay.process();
    }

}
