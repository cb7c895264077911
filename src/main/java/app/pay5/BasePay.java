/*
 * Runs a payment as a chain of interceptors, taken one at a time from a registry, and reports the
 * outcome to a PayCallback and to QoS pingbacks. start stores the argument, callback and QoS
 * model. process then pulls the next interceptor on the main thread and hands it this object as
 * its callback, and the interceptor later calls process to go on or onFailure to stop. When the
 * registry runs out, the pay finishes with success, and the finished flag makes the first finish
 * win. The setters fill the shared QosDataModel step by step before it is sent.
 */
package app.pay5;

import android.os.Handler;
import android.os.Looper;

import app.pay.stats.DiyStep;
import app.pay.stats.QosPingback;
import app.util8.AppUtils;
import com.iqiyi.basepay.pingback.QosDataModel;
import logging.Logger;

import java.util.HashMap;

public abstract class BasePay<Arg, Result> implements Payment<Arg, Result>, Interceptor.InterceptorCallback {

    /**
     * Pingback payload; recordError fills only code and message before handing it to onPingback.
     */
    public static class Params {
        public String code;
        public String flag;
        public String message;
        public String detail;
        public String reserved;
        public String extra;
    }

    public String channelCode = "";
    public String extra = "";
    private Payment.PayCallback<Arg, Result> callback;
    protected Arg arg;//payment argument
    protected Result result; //payment result
    private String message; //payment message
    protected PayContext context; //payment context
    private boolean started; //is started
    protected boolean finished; //is finished
    /**
     * Error recorded through setLastError; recordError prefers its report info for type 3 and type
     * 4 errors, and finishWithError links it as the cause of type 4 errors.
     */
    private PayError lastError; //last payment error

    private InterceptorRegistry registry;
    private Handler handler;
    private String tag;
    private boolean skip;
    public QosDataModel qosModel;
    /**
     * When false, recordError sends neither the pingback nor the QoS data; start overwrites it on
     * each run.
     */
    private boolean needReport = true;

    public BasePay(PayContext context) {
        this(context, null);
    }

    public BasePay(PayContext context, InterceptorRegistry registry) {
        this.context = context;
        // The handler is bound to the main looper so that process can move interceptor work onto
        // the main thread.
        handler = new Handler(Looper.getMainLooper());
        if (registry == null) {
            this.registry = new ListRegistry();
        } else {
            this.registry = registry;
        }
    }

    /**
     * Hook for subclasses; the base class does nothing with the pingback.
     */
    protected void onPingback(Params pingback) {

    }

    public Arg getArg() {
        return arg;
    }

    /**
     * False before start and after either finish, so dispatch drops any data that arrives outside
     * that window.
     */
    public boolean isRunning() {
        return started && !finished;
    }

    public InterceptorRegistry getRegistry() {
        return registry;
    }

    public void addInterceptor(Interceptor interceptor) {
        registry.register(interceptor);
    }

    public PayContext getContext() {
        return context;
    }

    public void start(final Arg arg,
                      QosDataModel qosData,
                      boolean needReport,
                      final PayCallback<Arg, Result> callback) {
        this.started = true;
        this.callback = callback;
        this.arg = arg;
        this.qosModel = qosData;
        this.needReport = needReport;

        if (registry == null) {
            Logger.e("PayCenter-InterceptorPay", "interceptorRegistry can not be null");
            return;
        }

        // Catches exceptions thrown while process runs on the calling thread; the error built here
        // has type 0, because builder sets no type, and report info PayException. Work posted to
        // the handler runs later, outside this try.
        try {
            process();
        } catch (Exception e) {
            finishWithError(this.callback, PayError.builder().setReportInfo("PayException").build());
        }
    }

    /**
     * Advances the chain; interceptors call this through InterceptorCallback to continue. Off the
     * main thread the step is posted to the handler, and once clear has nulled the handler, such
     * calls do nothing.
     */
    public void process() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runInterceptors();
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runInterceptors();
                }
            });
        }
    }

    private void runInterceptors() {
        // next moves the registry on, and the chain ends with success when it returns null, which
        // also happens when nothing was registered. Otherwise the interceptor gets this object and
        // must call process or onFailure to move on.
        final Interceptor interceptor = registry.next();
        if (interceptor == null) {
            finishWithSuccess(callback);
        } else {
            interceptor.attachCallback(this);
        }
    }

    public void dispatch(Object arg) {
        if (isRunning()) {
            // current is the interceptor most recently returned by next, that is, the one now in
            // progress.
            Interceptor task = registry.current();
            if (task != null) {
                task.dispatch(arg);
            }
        }
    }

    protected void finishWithSuccess(PayCallback<Arg, Result> callback) {
        // A second finish, after either success or error, is only logged, so the callback fires at
        // most once.
        if (finished) {
            Logger.e("PayCenter-InterceptorPay", "pay intercept , because this pay is always finished");
        } else {
            finished = true;
            Logger.e("PayCenter-InterceptorPay", "pay success");
            // Success is reported through recordError with a type 5 error, so the pingback code is
            // 5 and the QoS data is still sent.
            final PayError error = PayError.cancel().build();
            recordError(error);
            if (callback != null) {
                callback.onSuccess(arg, result, message, channelCode, qosModel);
            }
        }
    }

    protected void finishWithError(PayCallback<Arg, Result> callback, PayError error) {
        if (finished) {
            Logger.e("PayCenter-InterceptorPay", "pay intercept , because this pay is always finished");
        } else {
            finished = true;
            // The pingback is sent before the cause is linked, and it is sent even when no
            // callback is set.
            recordError(error);
            if (callback != null) {
                // type 4 errors carry the last recorded error as their cause
                if (error.getType() == 4 && lastError != null) {
                    error.cause = lastError;
                }
                callback.onFailure(arg, error);
            }
        }
    }

    @Override
    public void onEvent(Object data, String eventCode, String eventResult) {
        if (callback != null) {
            callback.onEvent(data, eventCode, eventResult);
        }
    }

    @Override
    public void onFailure(PayError error) {
        finishWithError(callback, error);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The pingback code comes from the error type. When the error is type 3 or 4 and lastError has
     * report info, the code becomes 3 and the message takes lastError's info. Example: a type 4
     * error with lastError info ErrorResponseIOException reports code 3 with that message; without
     * lastError it reports code 4 with its own report info.
     */
    private void recordError(PayError error) {

        if (!needReport) {
            return;
        }

        if (error != null) {
            Params params = new Params();
            String errorCode = "";
            if (lastError != null && (error.getType() == 4 || error.getType() == 3)) {
                errorCode = lastError.getReportInfo();
            }
            params.code = String.valueOf(error.getType());
            if (!AppUtils.isNullOrEmpty(errorCode)) {
                params.code = String.valueOf(3);
                params.message = errorCode;
            } else {
                params.message = error.getReportInfo();
            }

            onPingback(params);
            sendQosData();

        }
    }

    private void sendQosData() {
        // qosModel is whatever start received and may be null.
        QosPingback.send(qosModel);
    }

    /**
     * Removes any posted interceptor steps and drops the handler, so later process calls made off
     * the main thread are ignored; lastError is cleared as well.
     */
    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        lastError = null;
    }

    public void setLastError(PayError lastError) {
        this.lastError = lastError;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Every QoS setter does nothing until start has stored a model. The pay type is overwritten
     * only with a non-empty value, so an earlier one survives an empty argument.
     */
    public void setOrderInfo(String diy_dotm, String diy_paytype, String diy_orderid) {
        if (qosModel != null) {
            qosModel.diy_dotm = diy_dotm;
            if (!AppUtils.isNullOrEmpty(diy_paytype)) {
                qosModel.diy_paytype = diy_paytype;
            }
            qosModel.diy_orderid = diy_orderid;
        }
    }

    public void setSdkResult(String diy_sdktm, String diy_failtype, String diy_failcode) {
        if (qosModel != null) {
            qosModel.diy_sdktm = diy_sdktm;
            qosModel.diy_failtype = diy_failtype;
            qosModel.diy_failcode = diy_failcode;
        }
    }

    /**
     * Marks the QoS record closed and sets the check step. If an earlier step already recorded a
     * fail code, that type and code are kept and only the step changes: SDK fail code E1 followed
     * by a passing check gives CHECK_PASSED with E1 kept. Otherwise a pass clears both fields and
     * a failure stores the check's values.
     */
    public void setCheckResult(String diy_checktm, String diy_failtype, String diy_failcode) {
        if (qosModel != null) {
            qosModel.diy_checktm = diy_checktm;
            qosModel.diy_closed = "1";
            if (!AppUtils.isNullOrEmpty(qosModel.diy_failcode)) {
                if (AppUtils.isNullOrEmpty(diy_failcode)) {
                    qosModel.diy_step = DiyStep.CHECK_PASSED;
                } else {
                    qosModel.diy_step = DiyStep.CHECK_FAILED;
                }
            } else {
                if (AppUtils.isNullOrEmpty(diy_failcode)) {
                    qosModel.diy_step = DiyStep.CHECK_PASSED;
                    qosModel.diy_failtype = "";
                    qosModel.diy_failcode = "";
                } else {
                    qosModel.diy_step = DiyStep.CHECK_FAILED;
                    qosModel.diy_failtype = diy_failtype;
                    qosModel.diy_failcode = diy_failcode;
                }
            }
        }
    }

    /**
     * The step setters overwrite fail type and fail code with whatever is passed, null included.
     */
    public void setStepPrepare(String diy_failtype, String diy_failcode) {
        if (qosModel != null) {
            qosModel.diy_step = DiyStep.PREPARE;
            qosModel.diy_failtype = diy_failtype;
            qosModel.diy_failcode = diy_failcode;
        }
    }

    public void setStepExecute(String diy_failtype, String diy_failcode) {
        if (qosModel != null) {
            qosModel.diy_step = DiyStep.EXECUTE;
            qosModel.diy_failtype = diy_failtype;
            qosModel.diy_failcode = diy_failcode;
        }
    }

    public void setStepFinish(String diy_failtype, String diy_failcode) {
        if (qosModel != null) {
            qosModel.diy_step = DiyStep.FINISH;
            qosModel.diy_failtype = diy_failtype;
            qosModel.diy_failcode = diy_failcode;
        }
    }

    public void setStepWait(String diy_failtype, String diy_failcode) {
        if (qosModel != null) {
            qosModel.diy_step = DiyStep.WAIT;
            qosModel.diy_failtype = diy_failtype;
            qosModel.diy_failcode = diy_failcode;
        }
    }

    /**
     * Resets to the wait step with empty fail fields, unlike setStepWait, which takes those fields
     * from its arguments.
     */
    public void clearStepFailure() {
        if (qosModel != null) {
            qosModel.diy_step = DiyStep.WAIT;
            qosModel.diy_failtype = "";
            qosModel.diy_failcode = "";
        }
    }

    /**
     * Keys missing from the map leave their fields null, while a null map sets all six fields to
     * empty strings.
     */
    public void setTimings(HashMap<String, String> qosPingbackBean) {
        if (qosModel == null) {
            return;
        }
        if (qosPingbackBean != null) {
            qosModel.diy_dnstm = qosPingbackBean.get("diy_dnstm");
            qosModel.diy_ssltm = qosPingbackBean.get("diy_ssltm");
            qosModel.diy_tcpcontm = qosPingbackBean.get("diy_tcpcontm");
            qosModel.diy_bizrestm = qosPingbackBean.get("diy_bizrestm");
            qosModel.diy_sendreqtm = qosPingbackBean.get("diy_sendreqtm");
            qosModel.diy_bizlatencytm = qosPingbackBean.get("diy_bizlatencytm");
        } else {
            qosModel.diy_dnstm = "";
            qosModel.diy_ssltm = "";
            qosModel.diy_tcpcontm = "";
            qosModel.diy_bizrestm = "";
            qosModel.diy_sendreqtm = "";
            qosModel.diy_bizlatencytm = "";
        }
    }
}
