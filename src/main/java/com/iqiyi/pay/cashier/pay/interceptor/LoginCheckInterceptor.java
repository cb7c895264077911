/*
 * Lets the pay chain continue only when UserInfoTools reports a logged-in user. Otherwise the
 * chain ends with a prepare error whose code and report info are NotLogin and whose message is the
 * localized login toast. finish does nothing.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.PayContextUtils;

import org.velreren.android.video.pay.R;

/**
 * 登录检测拦截器
 */

public class LoginCheckInterceptor implements IPayInterceptor {

    private AbsInterceptorPay pay;

    @Override
    public void intercept(IChain chain) {
        // Stored before the check because getLoginToast reads the pay context from this field.
        this.pay = (AbsInterceptorPay) chain;
        if (UserInfoTools.getUserIsLogin()) {
            chain.process();
        } else {
            chain.error(PayErrorInfo.prepareError().errorCode("NotLogin").reportInfo("NotLogin").errorMsg(getLoginToast()).build());
        }
    }



    private String getLoginToast() {
        return PayContextUtils.getStringFromContext(pay.getPayContext(), R.string.p_login_toast);
    }

    @Override
    public void finish(Object param) {

    }
}
