/*
 * Lets the pay chain continue only when AppInstallUtil reports Alipay installed for the pay
 * context's activity. Otherwise the chain ends with a prepare error that carries AliNotInstall and
 * the localized install toast. finish does nothing.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import com.iqiyi.basepay.util.AppInstallUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.PayContextUtils;

import org.velreren.android.video.pay.R;

public class AliPayInstallCheckInterceptor implements IPayInterceptor {
    @Override
    public void intercept(IChain chain) {
        AbsInterceptorPay pay = (AbsInterceptorPay) chain;
        if (!AppInstallUtil.getAlipayInstalledFlag(pay.getPayContext().getActivity())) {
            // Uses prepareError rather than invokeApiError, because the chain stops before any SDK
            // is called.
            chain.error(PayErrorInfo.prepareError().reportInfo("AliNotInstall").errorMsg(PayContextUtils.getStringFromContext(pay.getPayContext(), R.string.p_install_alipay_toast)).build());
        } else {
            chain.process();
        }
    }

    @Override
    public void finish(Object param) {

    }
}
