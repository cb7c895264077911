/*
 * Polls the order's pay result after payment. attachCallback shows UI step 4, resets retryCount
 * and sends the first query. On "PAY_SUCCESS" it records the check result and continues the chain
 * 2 seconds later on the main looper. Other codes and request errors retry through scheduleRetry
 * until retryCount reaches maxRetries, then fail with "支付结果确认中". A null response fails at once
 * without retrying. With maxRetries 10 and retryDelay 1000, that means at most 11 queries with
 * about 10 seconds of waits between them.
 */
package app.payment3;

import android.os.Handler;
import android.os.Looper;

import app.cashier.CashierSpecialRequests;
import app.http3.ResponseListener;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay5.PayUi;
import app.util8.ParseUtil;
import app.util8.TimeUtil;

import com.iqiyi.payment.model.CashierPayResultInternal;
import com.velreren.net.adapter.HttpRequest;

/**
 * 支付结果轮询处理器
 * <p>
 * 查询订单支付结果：支付成功时延迟 2 秒后继续流程；
 * 未成功或请求出错时每隔 retryDelay 毫秒重新查询，最多重试 maxRetries 次，
 * 之后以"支付结果确认中"结束流程。
 */
public class PayResultPoller implements Interceptor2 {


    /**
     * Shared by the response and error paths, so non-success codes and network errors count
     * against the same limit. attachCallback resets it for each new flow.
     */
    private int retryCount = 0;
    /**
     * Delayed continuation and retries are posted to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static int maxRetries = 10;
    private long retryDelay = 1000;
    @Override
    public void dispatch(Object arg) {

    }

    @Override
    public void attachCallback(InterceptorCallback callback) {
    ((PayOrderTask)callback).getContext().getPayUi().onStep(4);
    retryCount = 0;
    queryResult(callback);
    }

    private void queryResult(InterceptorCallback callback) {
        PayOrderTask task = (PayOrderTask) callback;
    final PayUi payUi = task.getContext().getPayUi();
    // A new request is built for each poll, using the order code from the task's current order
    // data.
    final HttpRequest<CashierPayResultInternal> request = CashierSpecialRequests.buildOrderInfoRequest(task.getOrderCode(task.payOrderData));
    task.extra = "";
    // Taken per query, so the reported elapsed time covers only the latest request, not the whole
    // polling run.
    final long startTime = System.nanoTime();
    request.setCallback(new ResponseListener<CashierPayResultInternal>() {
        @Override
        public void onResponse(CashierPayResultInternal result) {
            String elapsed = TimeUtil.elapsedMillisText(startTime);
            task.extra = elapsed;
            task.setResult(result);
            if (result != null) {
                if ("PAY_SUCCESS".equals(result.getCode())) {
                    ((BasePay) callback).setCheckResult(elapsed, "", "");
                    // The 2-second delay comes before payUi.onStart() and process(). The success
                    // branch returns here, so it never consumes a retry.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            payUi.onStart();
                            callback.process();
                        }
                    }, 2000L);
                    return;
                }
                // Non-success codes retry while retryCount < maxRetries. When retryCount equals
                // 10, the failure carries the last returned code.
                if (retryCount < maxRetries) {
                    scheduleRetry(callback);
                    return;
                }
                payUi.onStart();
                ((BasePay) callback).setCheckResult(elapsed, ErrorTypes.reqErrorType, result.getCode());
                callback.onFailure(PayError.builder().setErrorCode(result.getCode()).setReportInfo(result.getCode()).setExtraInfo(elapsed).setErrorMsg("支付结果确认中").build());
                return;
            }
            // A null result skips the retry check and fails immediately, tagged "ResponseNull".
            payUi.onStart();
            ((BasePay) callback).setCheckResult(elapsed, ErrorTypes.reqErrorType, PayErrorCodes.emptyData);
            callback.onFailure(PayError.builder().setErrorCode("ResponseNull").setErrorMsg("支付结果确认中").setExtraInfo(elapsed).setReportInfo("ResponseNull").build());
        }

        @Override
        public void onError(Exception e) {
            // Errors retry without touching task.extra. Elapsed time is recorded only once retries
            // are used up.
            if (retryCount < maxRetries) {
                scheduleRetry(callback);
                return;
            }
            String elapsed = TimeUtil.elapsedMillisText(startTime);
            task.extra = elapsed;
            payUi.onStart();
            ((BasePay) callback).setCheckResult(elapsed, ErrorTypes.netErrorType, PayErrorCodes.errorMessage(e));
            callback.onFailure(PayError.builder().setErrorCode("ErrorResponse").setErrorMsg("支付结果确认中").setExtraInfo(elapsed).setReportInfo(ParseUtil.formatErrorMessage(e)).build());
        }
    });
}
    /**
     * Increments before posting, so the count covers scheduled retries. Each retry runs
     * queryResult again after retryDelay milliseconds.
     */
    private void scheduleRetry(InterceptorCallback callback) {
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryResult(callback);
            }
        }, retryDelay);
    }
}
