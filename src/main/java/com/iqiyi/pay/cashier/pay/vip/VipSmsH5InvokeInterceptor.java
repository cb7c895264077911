/*
 * Opens an H5 payment page for SMS VIP payments whose arguments carry a redirect URL, and resumes
 * the pay from finish. mPay keeps the pay from intercept so that finish can store the result and
 * advance it. finish therefore relies on intercept having run first.
 */
package com.iqiyi.pay.cashier.pay.vip;

import android.app.Activity;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.payment.activity.H5PayActivity;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;

public class VipSmsH5InvokeInterceptor implements IPayInterceptor {

    protected VipPay mPay;

    @Override
    public void intercept(IChain chain) {
        mPay = (VipPay) chain;
        Activity activity = mPay.getPayContext().getActivity();
        mPay.getPayContext().getPayView();
        DoPayParams arg = mPay.getArg();
        if (arg != null) {

            // A redirect URL without an activity fails the chain with invoke-API error 37 and
            // report info ActivityNull.
            if (!BaseCoreUtil.isEmpty(arg.redirectUrl) && activity == null) {
                chain.error(PayErrorInfo.invokeApiError(37).reportInfo("ActivityNull").build());
            } else if (!BaseCoreUtil.isEmpty(arg.redirectUrl)) {
                // The chain is not advanced here; that waits for finish.
                activity.startActivity(H5PayActivity.createIntent(activity, arg.payType, arg.redirectUrl));

            } else {

                chain.process();
            }
        }
    }

    @Override
    public void finish(Object ret) {
        // A null result still advances the pay, only without storing a plugin result.
        if (ret != null){

            mPay.setThirdPluginResult(ret.toString());
        }
        mPay.process();
    }
}
