/*
 * Lets the pay chain continue only when WXInstallUtil reports WeChat installed for the pay
 * context's activity. Otherwise the chain ends with a prepare error that carries WXNotInstall and
 * the localized install toast. finish does nothing.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.PayContextUtils;
import com.iqiyi.pay.weixin.WXInstallUtil;

import org.velreren.android.video.pay.R;

/**
 * 微信安装检测拦截器
 */

public class WXInstallCheckInterceptor implements IPayInterceptor {
    @Override
    public void intercept(IChain chain) {
        AbsInterceptorPay pay = (AbsInterceptorPay) chain;
        // The same context supplies the activity for the check and the string for the message.
        IPayContext payContext = pay.getPayContext();
        if (!WXInstallUtil.getWeixinInstalledFlag(payContext.getActivity())) {
            chain.error(PayErrorInfo.prepareError().reportInfo("WXNotInstall").errorMsg(PayContextUtils.getStringFromContext(payContext, R.string.p_install_wx_toast)).build());
        } else {
            chain.process();
        }
    }

    @Override
    public void finish(Object param) {

    }
}
