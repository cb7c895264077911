package com.iqiyi.pay.cashier.pay.vip;

import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.IPayContext;
import com.iqiyi.pay.cashier.pay.TreeInterceptorRegistry;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;

/**
 * A VIP pay chain on a branch registry: the default branch runs first, then a dispatch
 * interceptor may switch to the signing or non-signing branch (or another named one).
 * stype is the channel tag sent with the result query; mPayDoPayData is the order response.
 */
public class VipPay extends AbsInterceptorPay<DoPayParams, PayResultData> {
    static final String BRANCH_SIGN = "sign";
    static final String BRANCH_NO_SIGN = "nosign";

    public String stype;
    public PayDoPayData mPayDoPayData;

    public VipPay(IPayContext payContext, String stype) {
        super(payContext, new TreeInterceptorRegistry());
        this.stype = stype;
    }

    @Override
    public TreeInterceptorRegistry getInterceptorRegistry() {
        return (TreeInterceptorRegistry) super.getInterceptorRegistry();
    }

    public void addInterceptor(String branch, IPayInterceptor interceptor) {
        getInterceptorRegistry().add(branch, interceptor);
    }

    public void addSignInterceptor(IPayInterceptor interceptor) {
        addInterceptor(BRANCH_SIGN, interceptor);
    }

    public void addNoSignInterceptor(IPayInterceptor interceptor) {
        addInterceptor(BRANCH_NO_SIGN, interceptor);
    }

    public void switchSign() {
        getInterceptorRegistry().switchBranch(BRANCH_SIGN);
    }

    public void switchNoSign() {
        getInterceptorRegistry().switchBranch(BRANCH_NO_SIGN);
    }
}
