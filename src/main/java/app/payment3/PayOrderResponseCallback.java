/*
 * Handles the reply to one cashier order request. Both outcomes store the elapsed time on the task
 * and call payUi.onStart before deciding anything. A reply gets request-side fields and is stored
 * as the task's payOrderData. Its code then chooses between advancing the chain, a minor ID check
 * stage that can retry through the owner, and failure.
 */
package app.payment3;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.iqiyi.payment.model.CashierPayParams;

import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay5.PayUi;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.http3.ResponseListener;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import pay.info.PayBaseInfoUtils;

class PayOrderResponseCallback implements ResponseListener<CashierPayOrderData> {
    /**
     * owner supplies the retry count and scheduleRetry that OrderRetryCallback uses.
     */
    final PayOrderRequestHandler owner;
    final long startNanos;
    final PayOrderTask orderTask;
    final PayUi payUi;
    final CashierPayParams payArg;
    final Interceptor2.InterceptorCallback callback;

    PayOrderResponseCallback(PayOrderRequestHandler owner, long startNanos, PayOrderTask orderTask, PayUi payUi, CashierPayParams payArg, Interceptor2.InterceptorCallback callback) {
        this.owner = owner;
        this.startNanos = startNanos;
        this.orderTask = orderTask;
        this.payUi = payUi;
        this.payArg = payArg;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        String elapsed = TimeUtil.elapsedMillisText(startNanos);
        orderTask.channelCode = elapsed;
        ((PayOrderTask) callback).setOrderInfo(elapsed, "", "");
        ((PayOrderTask) callback).setStepExecute(ErrorTypes.netErrorType, PayErrorCodes.errorMessage(exception));
        payUi.onStart();

        // Network errors fail with code ErrorResponse and the formatted exception text as report
        // info.
        callback.onFailure(PayError.success().setReportInfo(ParseUtil.formatErrorMessage(exception)).setExtraInfo(elapsed).setErrorCode("ErrorResponse").build());
    }

    @Override
    public void onResponse(CashierPayOrderData response) {
        String elapsed = TimeUtil.elapsedMillisText(startNanos);
        orderTask.channelCode = elapsed;
        payUi.onStart();
        if (response != null) {
            // These request params and the platform are copied onto the reply, so later steps,
            // such as the pay handlers' error reports, read partner and platform from
            // payOrderData.
            response.cardId = payArg.cardId;
            response.partner = payArg.partner;
            response.isFingerprintOpen = payArg.isFingerprintOpen;
            response.platform = PayBaseInfoUtils.getPlatform();
            response.market_display = payArg.marketDisplay;
            orderTask.payOrderData = response;
            ((PayOrderTask) callback).setOrderInfo(elapsed, response.pay_type, "");
            // SUC00000 continues the chain, and the two minor check codes pass an
            // OrderRetryCallback to the UI with the server name. Any other code fails with the
            // server code and message.
            if ("SUC00000".equals(response.code)) {
                callback.process();
            } else if ("MINOR_CHECK_IDNO".equals(response.code) || "MINOR_CHECK_IDNO_LAST".equals(response.code)) {
                payUi.onFinish(response.code, response.name, new OrderRetryCallback(this, response, elapsed));
            } else {
                ((PayOrderTask) callback).setStepExecute(ErrorTypes.reqErrorType, response.code);
                callback.onFailure(PayError.success().setReportInfo(response.code).setExtraInfo(elapsed).setErrorCode(response.code).setErrorMsg(response.message).build());
            }
        } else {
            ((PayOrderTask) callback).setOrderInfo(elapsed, "", "");
            ((PayOrderTask) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.emptyData);
            // A null reply fails as ResponseNull.
            callback.onFailure(PayError.success().setReportInfo("ResponseNull").setExtraInfo(elapsed).setErrorCode("ResponseNull").build());
        }
    }
}
