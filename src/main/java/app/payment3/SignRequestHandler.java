package app.payment3;

import android.os.Handler;
import android.os.Looper;

import app.cashier.CashierOrderRequests;
import app.pay5.Interceptor2;
import app.pay5.PayContext;
import app.pay5.PayUi;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.velreren.net.adapter.HttpRequest;

/**
 * 下单请求处理器
 * <p>
 * 请求结果由 SignResultListener 处理。
 * 当 attempt 小于 MAX_RETRY 时可调用 retry(callback) 重新提交请求，
 * 重新提交时请求参数的 resubmitFlag 设为 "2"。
 */
public class SignRequestHandler implements Interceptor2 {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 0 for the first submission, incremented by each retry() and checked against MAX_RETRY.
     */
    int attempt = 0;
    static int MAX_RETRY=2;

    @Override
    public void dispatch(Object arg) {
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback callback) {
        // Reset so each run of the chain starts as a first submission without the resubmit flag.
        attempt = 0;
        sendRequest(callback);
    }

    private void sendRequest(InterceptorCallback callback) {
        PayOrderTask task = (PayOrderTask) callback;
        PayContext ctx = task.getContext();
        PayUi ui = ctx.getPayUi();
        com.iqiyi.payment.model.CashierPayParams info = task.getArg();
        // Sets the flag on the shared pay info only while the request is built, then puts the
        // earlier value back.
        String prevRetryFlag = info.retryFlag;
        if (attempt > 0){
            info.retryFlag = "2";
        }
        HttpRequest<CashierPayOrderData> request = CashierOrderRequests.buildSubmitOrderRequest(ctx.getActivity(), info);
        info.retryFlag = prevRetryFlag;
        ui.onStep(2);
        task.channelCode = "";
        long startTime = System.nanoTime();
        request.setCallback(new SignResultListener(this, startTime, task, ui, info, callback));
    }

    final void retry(InterceptorCallback callback) {
    attempt++;
    // Posted instead of sent directly, so the new request starts from a fresh main-thread call and
    // not from inside the UI callback.
    handler.post(new Runnable() {
        @Override
        public void run() {
            sendRequest(callback);
        }
    });
}

}
