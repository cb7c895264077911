/*
 * Starts an order-string payment on its own thread and brings the result back into the pay chain
 * on the main thread. intercept checks the order string and the activity, and reports either gap
 * through chain.error. Otherwise it starts an AliInvokeTask thread and calls onAliPayStart.
 * resultHandler is a main-looper Handler whose messages reach handleAliResult, which calls
 * onAliPayFinish, maps the result text to error info stored on the pay object, and then calls
 * chain.process.
 */
package com.iqiyi.pay.cashier.pay.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.AbsInterceptorPay;
import com.iqiyi.pay.cashier.pay.IPayContext;

import java.lang.ref.WeakReference;

/**
 * 通用支付宝接口调用类
 * <p>
 * 子类实现getOrderInfo方式获取订单string即可
 */
public abstract class AbsAliInvokeInterceptor implements IPayInterceptor {

    /**
     * Holds the chain from the latest intercept call and is read later by handleAliResult, so a
     * second intercept before a result arrives sends that result to the newer chain.
     */
    private IChain chain;

    protected abstract String getOrderInfo(IChain chain);
    protected  void onAliPayStart(IPayInterceptor.IChain chain){}
    protected  void onAliPayFinish(IPayInterceptor.IChain chain){}
    @Override
    public void intercept(final IChain chain) {
        // The chain must be an AbsInterceptorPay; any other IChain throws ClassCastException here,
        // before any error is reported.
        final AbsInterceptorPay pay = (AbsInterceptorPay) chain;
        this.chain = chain;
        final String orderStr = getOrderInfo(chain);

        // An empty order string ends the chain through error, and no thread is started.
        if (BaseCoreUtil.isEmpty(orderStr)) {
            chain.error(PayErrorInfo.invokeApiError(38).reportInfo("OrderContentNull").build());
        } else {
            final IPayContext payContext = pay.getPayContext();
            if (payContext.getActivity() != null) {
                // The invocation runs on a separate thread named AliInvokeAction. onAliPayStart is
                // called right after start, so it can run before or after the task begins its
                // work.
                Thread aliInvokeThread = new Thread(new AliInvokeTask(this, payContext, orderStr, pay), "AliInvokeAction");
                aliInvokeThread.start();
                onAliPayStart(chain);
            } else {
                chain.error(PayErrorInfo.invokeApiError(37).reportInfo("ActivityNull").build());
            }
        }
    }

    @Override
    public void finish(Object param) {
    }


    /**
     * Built when the instance is constructed and bound to the main looper, so handleAliResult runs
     * on the main thread whichever thread sends the message.
     */
    Handler resultHandler = new AliResultHandler(this);

    /**
     * Static and holding only a weak reference, so a pending message does not keep the interceptor
     * alive. If the interceptor has been collected, the message is dropped and the chain is not
     * resumed.
     */
    private static class AliResultHandler extends Handler {
        WeakReference<AbsAliInvokeInterceptor> interceptorRef;

        public AliResultHandler(AbsAliInvokeInterceptor instance) {
            super(Looper.getMainLooper());
            interceptorRef = new WeakReference<AbsAliInvokeInterceptor>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (interceptorRef.get() != null) {
                // msg.obj is turned into text with toString, or null when it is absent.
                interceptorRef.get().handleAliResult(msg.obj == null ? null : msg.obj.toString());
            }
        }
    }

    private void handleAliResult(String resultStr) {
        onAliPayFinish(chain);
        if (chain instanceof AbsInterceptorPay) {
            if (!BaseCoreUtil.isEmpty(resultStr)) {
                // The checks are substring matches in this fixed order, so text holding several
                // codes takes the first match; for example, text containing both 6004 and 5000
                // records the 6004 error. A result containing 9000 sets no error, and neither does
                // empty text. Text matching none of the listed codes gets an UnknownCode error.
                if (resultStr.contains("9000")) {
                    // do nothing
                } else if (resultStr.contains("8000")) {
                    ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(33)
                            .reportInfo("8000").errorCode("8000").build());
                } else if (resultStr.contains("6004")) {
                    ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(33)
                            .reportInfo("6004").errorCode("6004").build());
                } else if (resultStr.contains("5000")) {
                    ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(34)
                            .reportInfo("5000").errorCode("5000").build());
                } else if (resultStr.contains("6001")) {
                    ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(31)
                            .reportInfo("5000").errorCode("5000").build());
                } else if (resultStr.contains("6002")) {
                    ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError(35)
                            .reportInfo("5000").errorCode("5000").build());
                } else {
                    ((AbsInterceptorPay) chain).setInvokeThirdSdkErrorInfo(PayErrorInfo.invokeApiError().reportInfo("UnknownCode").errorCode("UnknownCode").build());
                }
            }
        }
        // Runs for every outcome. Errors found here are only recorded on the pay object and are
        // never passed to chain.error.
        chain.process();
    }
}
