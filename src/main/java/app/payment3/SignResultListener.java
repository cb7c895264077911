/*
 * Handles the submit-order response for a SignRequestHandler request. Each callback records the
 * elapsed text as task.channelCode and calls setOrderInfo. A successful response is enriched with
 * request-side fields and stored as task.payOrderData before the chain continues. A minor ID-check
 * code hands a SignRetryCallback to payUi.onFinish, where the flow can be failed or resubmitted.
 * Any other code, a null response or a network error fails the step.
 */
package app.payment3;

import app.http3.ResponseListener;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay5.PayUi;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import pay.info.PayBaseInfoUtils;

import com.iqiyi.payment.model.CashierPayOrderData;

/**
 * SignRequestHandler 所发请求的响应回调。
 * <p>
 * 记录耗时并补全订单数据；成功时继续流程，
 * 未成年人身份校验（MINOR_CHECK_IDNO / MINOR_CHECK_IDNO_LAST）时交由 PayUi.onFinish2 处理，
 * 并传入 SignRetryCallback；其他情况以错误结束流程。
 */
class SignResultListener implements ResponseListener<CashierPayOrderData> {
    /**
     * Start time of the request this listener was attached to. Each resubmission creates a new
     * listener, so timing is per attempt.
     */
    final long startNanos;
    final PayOrderTask task;
    final PayUi payUi;
    final com.iqiyi.payment.model.CashierPayParams payInfo;
    /**
     * Kept so SignRetryCallback can reach the handler's attempt count and retry().
     */
    final SignRequestHandler requestHandler;
    final Interceptor2.InterceptorCallback callback;

    SignResultListener(
            SignRequestHandler handler,
            long startTime,
            PayOrderTask task,
            PayUi payUi,
            com.iqiyi.payment.model.CashierPayParams payInfo,
            Interceptor2.InterceptorCallback callback
    ) {
        this.requestHandler = handler;
        this.startNanos = startTime;
        this.task = task;
        this.payUi = payUi;
        this.payInfo = payInfo;
        this.callback = callback;
    }


    @Override
    public void onResponse(CashierPayOrderData data) {
        // The elapsed text is stored in channelCode and reused as the extra info in every failure
        // below.
        String channelCode = TimeUtil.elapsedMillisText(startNanos);
        task.channelCode = channelCode;
        payUi.onStart();
        if (data != null) {
            // The response lacks these request-side values. Later steps read them from the order
            // data, e.g. BankCardPayer reads isFingerprintOpen, partner and platform.
            data.cardId = payInfo.cardId;
            data.partner = payInfo.partner;
            data.isFingerprintOpen = payInfo.isFingerprintOpen;
            data.platform = PayBaseInfoUtils.getPlatform();
            data.market_display = payInfo.marketDisplay;
            // Stored before the code checks, so even failing responses leave their data on the
            // task.
            task.payOrderData = data;
            ((PayOrderTask) callback).setOrderInfo(channelCode, data.pay_type, "");
            if ("SUC00000".equals(data.code)) {
                callback.process();
                return;
            }
            // Both minor-check codes neither continue nor fail here. The outcome depends on which
            // method of SignRetryCallback is later invoked.
            if (("MINOR_CHECK_IDNO".equals(data.code)) || ("MINOR_CHECK_IDNO_LAST".equals(data.code))) {
                payUi.onFinish(data.code, data.name, new SignRetryCallback(this, data, channelCode));
                return;
            }
            ((PayOrderTask) callback).setStepExecute(ErrorTypes.reqErrorType, data.code);
            callback.onFailure(PayError.success().setReportInfo(data.code).setExtraInfo(channelCode).setErrorCode(data.code).setErrorMsg(data.message).build());
        } else {
            ((PayOrderTask) callback).setOrderInfo(channelCode, "", "");
            ((PayOrderTask) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.emptyData);
            // A null body still records order info, with an empty pay type.
            callback.onFailure(PayError.success().setReportInfo("ResponseNull").setExtraInfo(channelCode).setErrorCode("ResponseNull").build());
        }
    }

    @Override
    public void onError(Exception e) {
        String channelCode = TimeUtil.elapsedMillisText(startNanos);
        task.channelCode = channelCode;

        ((PayOrderTask) callback).setOrderInfo(channelCode, "", "");

        ((PayOrderTask) callback).setStepExecute(ErrorTypes.netErrorType, PayErrorCodes.errorMessage(e));
        payUi.onStart();
        // Network errors report the formatted exception message and use the fixed error code
        // "ErrorResponse".
        callback.onFailure(PayError.success().setReportInfo(ParseUtil.formatErrorMessage(e)).setExtraInfo(channelCode).setErrorCode("ErrorResponse").build());

    }
}
