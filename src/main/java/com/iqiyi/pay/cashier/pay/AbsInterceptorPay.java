/*
 * Runs a payment as a chain of interceptors pulled one at a time from an IInterceptRegistry,
 * always on the main thread. pay() stores the argument and callback, then process() asks the
 * registry for the next interceptor and hands it this object as the chain; when the registry
 * yields none, the pay succeeds. An interceptor ends the pay early through error(), and reInvoke()
 * passes outside data to the interceptor handed out most recently. The first success or error sets
 * mFinished, sends a pay-flow pingback and reaches the callback; any later outcome is only logged.
 */
package com.iqiyi.pay.cashier.pay;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import logging.DbLog;
import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.pay.cashier.beans.PayErrorInfo;
import com.iqiyi.pay.cashier.pay.interceptor.IPayInterceptor;

public abstract class AbsInterceptorPay<Arg, Result> implements IPay<Arg, Result>, IPayInterceptor.IChain {
    protected Arg mArg;
    protected Result mQueryResult;
    private IPayCallback<Arg, Result> callback;
    /**
     * Set by pay() and never reset in this class; together with mFinished it decides isRunning().
     */
    private boolean paying;
    protected IPayContext mPayContext;
    /**
     * Becomes true on the first success or error and stays true, so a pay reports at most one
     * outcome.
     */
    protected boolean mFinished;
    private IInterceptRegistry interceptorRegistry;
    /**
     * Bound to the main looper and nulled by clear(); after that, a process() call from another
     * thread does nothing.
     */
    private Handler handler;
    private PayErrorInfo thirdInvokeErrorInfo;
    private String thirdPluginResult;

    public AbsInterceptorPay(IPayContext payContext, IInterceptRegistry registry) {
        this.mPayContext = payContext;
        handler = new Handler(Looper.getMainLooper());
        if (registry == null) {
            // Without a supplied registry, interceptors run in the order they were added.
            this.interceptorRegistry = new LinearInterceptorRegistry();
        } else {
            this.interceptorRegistry = registry;
        }
    }

    public AbsInterceptorPay(IPayContext mPayContext) {
        this(mPayContext, null);
    }

    @Override
    public void process() {
        // A call from another thread is posted to the main looper instead of running inline, so
        // interceptors never run off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runInterceptors();
        } else if (handler != null) {
            handler.post(new ChainRunnable(this));
        }
    }

    /**
     * Each call consumes one registry entry, so calling process() again after an interceptor is
     * done moves on to the following one. An empty registry succeeds at once.
     */
    final void runInterceptors() {
        IPayInterceptor interceptor = interceptorRegistry.next();
        if (interceptor == null) {
            onSuccess(callback);
        } else {
            interceptor.intercept(this);
        }
    }

    public void setArg(Arg arg) {
        this.mArg = arg;
    }

    public Arg getArg() {
        return mArg;
    }

    public void setResult(Result result) {
        this.mQueryResult = result;
    }

    public Result getResult() {
        return mQueryResult;
    }

    public IPayContext getPayContext() {
        return mPayContext;
    }

    public String getThirdPluginResult() {
        return thirdPluginResult;
    }

    public void setThirdPluginResult(String result) {
        thirdPluginResult = result;
    }

    public void setInvokeThirdSdkErrorInfo(PayErrorInfo payErrorInfo) {
        thirdInvokeErrorInfo = payErrorInfo;
    }

    @Override
    public void error(PayErrorInfo payErrorInfo) {
        onError(callback, payErrorInfo);
    }

    protected void onSuccess(IPayCallback<Arg, Result> callback) {
        if (mFinished) {
            DbLog.i("PayCenter-InterceptorPay", "pay intercept , because this pay is always finished");
        } else {
            mFinished = true;
            DbLog.i("PayCenter-InterceptorPay", "pay success");
            reportPayFlow(PayErrorInfo.success().build());
            if (callback != null) {
                callback.onSuccess(mArg, mQueryResult);
            }
        }
    }

    protected void onError(IPayCallback<Arg, Result> callback, PayErrorInfo info) {
        if (mFinished) {
            DbLog.i("PayCenter-InterceptorPay", "pay intercept , because this pay is always finished");
        } else {
            mFinished = true;
            reportPayFlow(info);
            if (callback != null) {
                // The recorded third-party SDK error is attached only when the failure is at pay
                // step 4.
                if (info.getPayStep() == 4 && thirdInvokeErrorInfo != null) {
                    info.thirdInvokeErrorInfo = thirdInvokeErrorInfo;
                }
                callback.onActionError(mArg, info);
            }
        }
    }

    @Override
    public void pay(Arg arg, IPayCallback<Arg, Result> callback) {
        paying = true;
        this.callback = callback;
        this.mArg = arg;
        if (interceptorRegistry == null) {
            DbLog.i("PayCenter-InterceptorPay", "interceptorRegistry can not be null");
            return;
        }
        try {
            process();
        } catch (Exception e) {
            // Only an exception thrown while starting the chain on this thread lands here and
            // becomes an error with report info PayException; a run posted to the main looper
            // happens later, outside this try.
            onError(this.callback, PayErrorInfo.builder().reportInfo("PayException").build());
        }
    }

    @Override
    public boolean isRunning() {
        return paying && !mFinished;
    }

    @Override
    public void reInvoke(Object data) {
        // Data is ignored once the pay has finished, or before pay() has been called.
        if (isRunning()) {
            // current() is the interceptor last returned by next(), the one that is waiting for
            // this data.
            IPayInterceptor interceptor = interceptorRegistry.current();
            if (interceptor != null) {
                interceptor.finish(data);
            }
        }
    }

    public void addInterceptor(IPayInterceptor interceptor) {
        interceptorRegistry.add(interceptor);
    }

    public IInterceptRegistry getInterceptorRegistry() {
        return interceptorRegistry;
    }

    private void reportPayFlow(PayErrorInfo info) {
        if (info != null) {
            ReportInfo ri = new ReportInfo();
            // The response code carries the third-party SDK report info only at step 4; otherwise
            // it is empty. cash, partner, payType and appid stay null unless a subclass fills them
            // in appendReportInfo().
            if (info.getPayStep() == 4 && thirdInvokeErrorInfo != null) {
                ri.responseCode = thirdInvokeErrorInfo.getReportInfo();
            } else {
                ri.responseCode = "";
            }
            ri.step = String.valueOf(info.getPayStep());
            ri.fail = info.getReportInfo();

            appendReportInfo(ri);

            PayPingbackHelper.sendPayFlowPingback(ri.step,
                    ri.cash,
                    ri.partner,
                    ri.responseCode,
                    ri.payType,
                    ri.appid,
                    ri.fail);
        }
    }

    /**
     * Hook for subclasses to fill the payment fields of the report before it is sent; the default
     * adds nothing.
     */
    protected void appendReportInfo(@NonNull ReportInfo ri) {
    }

    @Override
    public void clear() {
        if (handler != null) {
            // Drops any chain run still waiting in the queue, so it cannot fire after clear().
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        thirdInvokeErrorInfo = null;
    }

    public static class ReportInfo {
        public String step;
        public String payType;
        public String partner;
        public String cash;
        public String fail;
        public String responseCode;
        public String appid;
    }
}
