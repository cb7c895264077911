/*
 * Hands order data from the subclass to the finance SDK's balance pages. intercept needs an
 * activity and non-empty data, and ends the chain through error when either is missing. The
 * WalletJumpCallback it passes holds this interceptor, the pay object and the chain, while finish
 * here does nothing.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import android.app.Activity;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.velreren.financesdk.forpay.FinanceExternalControlJumpUtilForPay;

public abstract class AbsWalletInvokeInterceptor implements IPayInterceptor {
    protected final String TAG = getClass().getSimpleName();

    protected abstract String getPayData(IChain chain);

    @Override
    public void intercept(IChain chain) {
        AbsInterceptorPay pay = (AbsInterceptorPay) chain;
        Activity activity = pay.getPayContext().getActivity();
        // With a null activity the chain gets error(), so it does not stall.
        if (activity != null) {
            // The pay data is fetched only after the activity is known to exist.
            String orderData = getPayData(chain);
            if (BaseCoreUtil.isEmpty(orderData)) {
                chain.error(PayErrorInfo.invokeApiError(38).reportInfo("OrderContentNull").build());
            } else {
                FinanceExternalControlJumpUtilForPay.toBalanceControllerPages(activity, orderData, new WalletJumpCallback(this, pay, chain));
            }

        } else {
            chain.error(PayErrorInfo.invokeApiError(37).reportInfo("ActivityNull").build());
        }
    }

    @Override
    public void finish(Object param) {
    }
}
