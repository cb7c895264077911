/*
 * A base interceptor that runs a payment order through PayTask and feeds the outcome back into the
 * pay chain. attachCallback gets the order from getPayOrder, starts the blocking payV2 call on a
 * worker thread and returns. The result is posted to a main-looper Handler, which calls
 * handleResult to record timing and status on the BasePay and then continue or fail the chain.
 * Subclasses supply the order and may use the onBeforeLaunch and onPayFinished hooks.
 */
package pay.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.Map;

import pay.AliPayResult;
import app.codes.StringCodeMapper;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayContext;
import app.pay5.PayError;
import logging.Logger2;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.util8.AppUtils;
import app.util8.TimeUtil;

public abstract class BasePayAction implements Interceptor2 {
    /**
     * Created in the constructor and bound to the main looper, so handleResult runs on the main
     * thread whichever thread finished the payment.
     */
    protected Handler resultHandler;
    protected Interceptor2.InterceptorCallback payChain;
    /**
     * Set with nanoTime just before launch, and read by TimeUtil in handleResult to compute the
     * elapsed time.
     */
    protected long startTime;

    public BasePayAction() {
        resultHandler = new PayHandler(this);
        startTime = 0L;
    }

    @Override
    public void dispatch(Object object) {
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback chain) {
        // The chain must be a BasePay; any other callback makes this cast throw
        // ClassCastException.
        BasePay basePay = (BasePay) chain;
        payChain = chain;
        final String order = getPayOrder(chain);
        if (AppUtils.isNullOrEmpty(order)) {
            basePay.setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            PayError error = PayError.warning().setReportInfo("OrderContentNull").build();
            chain.onFailure(error);
        } else {
            startTime = System.nanoTime();
            final PayContext payContext = basePay.getContext();
            if (payContext.getActivity() != null) {
                // The Alipay SDK call blocks, so it runs off the main thread and posts its result back
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayTask aliInvoke = new PayTask(payContext.getActivity());
                        Map<String, String> result = aliInvoke.payV2(order, true);
                        AliPayResult aliPayResult = new AliPayResult(result);
                        basePay.setTag(result.toString());
                        Message msg = resultHandler.obtainMessage();
                        msg.obj = aliPayResult;
                        msg.sendToTarget();
                        Logger2.e("AliInvokeAction", "aliFastPay return str:", result);
                    }
                }, "AliInvokeAction"))
                  .start();
                // Called right after the worker thread starts, without waiting for the payment
                // result.
                onBeforeLaunch(chain);
            } else {
                PayError error = PayError.warning().setReportInfo("ActivityNull").build();
                chain.onFailure(error);
            }
        }

    }

    protected void onBeforeLaunch(Interceptor2.InterceptorCallback chain) {
    }

    protected void onPayFinished(Interceptor2.InterceptorCallback chain, String resultStatus, String memo) {
    }

    /**
     * "9000" clears the step failure and continues the chain. "6001" records userCancel and fails
     * the chain with the userCancel flag. Any other status, including "" from an empty message, is
     * stored as the last error and as the step-wait code, and the chain still continues.
     * onPayFinished runs last in every branch.
     */
    private void handleResult(String resultStatus, String memo) {
        String elapsedTime = TimeUtil.elapsedMillisText(startTime);
        ((BasePay) payChain).setSdkResult(elapsedTime, ErrorTypes.sdkErrorType, StringCodeMapper.mapStringCode(resultStatus));
        if (payChain instanceof BasePay) {
            ((BasePay) payChain).setMessage(resultStatus);
        }
        if (!resultStatus.equals("9000")) {
            if (payChain instanceof BasePay) {
                ((BasePay) payChain).setLastError(PayError.warning().setReportInfo(resultStatus).setErrorCode(resultStatus).build());
            }
            if ("6001".equals(resultStatus)) {
                ((BasePay) payChain).setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.userCancel);
                PayError error = PayError.warning().setErrorCode(resultStatus).setErrorMsg(memo).userCancel(true).build();
                payChain.onFailure(error);
            } else {
                if (payChain instanceof BasePay) {
                    ((BasePay) payChain).setStepWait(ErrorTypes.sdkErrorType, resultStatus);
                }

                payChain.process();
            }
        } else {
            if (payChain instanceof BasePay) {
                ((BasePay) payChain).clearStepFailure();
            }

            payChain.process();
        }

        onPayFinished(payChain, resultStatus, memo);
    }

    protected abstract String getPayOrder(Interceptor2.InterceptorCallback chain);

    /**
     * Holds the action weakly, so a pending message does not keep it alive. If the action has been
     * collected, the result is dropped.
     */
    private static class PayHandler extends Handler {
        WeakReference<BasePayAction> activityRef;

        public PayHandler(BasePayAction activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                String resultStatus = "";
                String memo = "";
                // A missing message or object leaves the status and memo empty, and handleResult
                // treats that as neither "9000" nor "6001".
                if (msg != null && msg.obj != null) {
                    AliPayResult aliPayResult = (AliPayResult) msg.obj;
                    resultStatus = aliPayResult.getResultStatus();
                    memo = aliPayResult.getMemo();
                }

                activityRef.get().handleResult(resultStatus, memo);
            }

        }
    }
}
