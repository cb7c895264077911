/*
 * Runs a Baidu payment in two stages for a VipPay chain. intercept needs a non-empty
 * mPayDoPayData.content. It then calls BaiduUserInfoTools.initBaiduSapi and starts a bind with a
 * BaiduBindCallback2 that holds this interceptor and the chain. payWithBaiduApk launches the APK
 * payment with a BaiduPayCallback. When its input is missing it records error info on the pay
 * object and continues the chain, whereas exceptions in either stage end the chain through
 * chain.error.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import android.app.Activity;

import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.baidu.BaiDuAPKHelper;
import com.iqiyi.pay.baidu.BaiduUserInfoTools;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.vip.VipPay;

import org.velreren.android.video.pay.R;

public abstract class AbsBaiduSdkInvokeInterceptor implements IPayInterceptor {

    @Override
    public void intercept(final IChain chain) {
        // Only VipPay chains are supported; any other chain type throws ClassCastException outside
        // the try block.
        VipPay payVip = (VipPay) chain;
        try {
            if (!BaseCoreUtil.isEmpty(payVip.mPayDoPayData.content)) {
                BaiduUserInfoTools.initBaiduSapi();
                DbLog.i("BaiduSdkInvokeInterceptor", "do BaiduSdk1");
                BaiduUserInfoTools.bindBaidu(new BaiduBindCallback2(this, chain));
            } else {
                chain.error(PayErrorInfo.builder().reportInfo("OrderContentNull").build());
            }
        } catch (Exception e) {
            // getPassErrorMessage reads a string resource through the pay context's activity, so
            // this error path needs that activity to exist.
            chain.error(PayErrorInfo.invokeApiError(37).reportInfo("PayException").errorMsg(getPassErrorMessage(payVip, null)).build());
            DbLog.e(e);
        }
    }

    boolean enabled;

    public AbsBaiduSdkInvokeInterceptor(boolean enable) {
        enabled = enable;
    }

    @Override
    public void finish(Object param) {

    }

    protected abstract String getOrderInfo(IChain chain);

    /**
     * Declared final so subclasses cannot change the launch steps. The checks below use the
     * AbsInterceptorPay view of the chain.
     */
    final void payWithBaiduApk(final IChain chain, String partnerNo, String orderNo, String bankUrl) {
        try {
            final AbsInterceptorPay payInterceptorPay = (AbsInterceptorPay) chain;
            Activity mActivity = payInterceptorPay.getPayContext().getActivity();
            String orderInfo = getOrderInfo(payInterceptorPay);
            // Unlike intercept, missing input here does not call error. The error info is set and
            // process continues the chain with it in place.
            if (BaseCoreUtil.isEmpty(orderInfo)) {
                ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(38).reportInfo("OrderContentNull").build());
                chain.process();
            } else if (mActivity == null) {
                ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(37).reportInfo("ActivityNull").build());
                chain.process();
            } else {
                // partnerNo, orderNo and bankUrl are passed through unchanged, together with the
                // order string from getOrderInfo.
                BaiDuAPKHelper.getInstance().doPayMethodAPK(orderInfo, partnerNo, orderNo, bankUrl, new BaiduPayCallback(this, payInterceptorPay, chain), mActivity);
            }

        } catch (Exception e) {
            DbLog.e(e);
            chain.error(PayErrorInfo.invokeApiError(37).reportInfo("PayException").build());
        }

    }

    /**
     * The message comes only from the string resource of payVip's activity.
     */
    private String getPassErrorMessage(VipPay payVip, Object accountInfo) {
        return payVip.getPayContext().getActivity().getString(R.string.pay_vip_baidusdk_pass_error);
    }

    private boolean isMatchingQyOrder(String orderNo, String guoHao) {
        if (BaseCoreUtil.isEmpty(orderNo) || BaseCoreUtil.isEmpty(guoHao)) {
            return false;
        } else {
            return orderNo.equals(guoHao) && orderNo.contains("QY_") && guoHao.contains("QY_");
        }
    }
}
