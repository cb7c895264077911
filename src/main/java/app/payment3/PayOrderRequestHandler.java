/*
 * Submits the cashier order request for a PayOrderTask and lets PayOrderResponseCallback handle
 * the reply. attachCallback resets retryCount and sends the first request. scheduleRetry, driven
 * by OrderRetryCallback, increments the count and sends the request again from the main looper.
 */
package app.payment3;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.iqiyi.payment.model.CashierPayParams;
import com.velreren.net.adapter.HttpRequest;

import app.pay5.Interceptor2;
import app.pay5.PayContext;
import app.pay5.PayUi;
import payment.cashier.CashierPayRequest;

/**
 * 准备支付请求
 *
 */
public class PayOrderRequestHandler implements Interceptor2 {

    /**
     * retryCount is incremented on each retry and checked against this limit.
     */
    static int MAX_RETRY_COUNT = 2;

    /**
     * Retries are posted to the main looper through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    int retryCount = 0;

    private void requestOrder(final Interceptor2.InterceptorCallback callback) {
        PayOrderTask task = (PayOrderTask) callback;
        PayContext payContext = task.getContext();
        final PayUi payUi = payContext.getPayUi();
        final CashierPayParams arg = task.getArg();

        // 重试请求时设置标记，请求构造后恢复原值
        String prevRetryFlag = arg.retryFlag;
        // Retries send retryFlag "2". The caller's value is put back right after the request is
        // built, so the shared params object keeps its original flag.
        if(retryCount > 0){
            arg.retryFlag = "2";
        }
        // request
        HttpRequest<CashierPayOrderData> request = CashierPayRequest.buildCashierSubmitRequest(arg);
        arg.retryFlag = prevRetryFlag;
        payUi.onStep(2);

        // Cleared per attempt; the response callback sets it to the elapsed time.
        task.channelCode = "";
        final long startNanos = System.nanoTime();
        request.setCallback(new PayOrderResponseCallback(this, startNanos, task, payUi, arg, callback));
    }

    final void scheduleRetry(final Interceptor2.InterceptorCallback callback){
        // The count is incremented on each retry so the retry limit is eventually reached.
        retryCount++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestOrder(callback);
            }
        });
    }


    @Override
    public void dispatch(Object response) {//空实现

    }


    @Override
    public void attachCallback(Interceptor2.InterceptorCallback origin) {
        // Each new attach starts with a fresh retry budget.
        retryCount = 0;
        requestOrder(origin);
    }


}
