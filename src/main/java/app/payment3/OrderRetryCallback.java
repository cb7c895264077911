/*
 * Stage handed to the pay UI when the order reply asks for a minor ID check: begin fails the
 * current attempt quietly, and end asks the owning PayOrderRequestHandler to submit the order
 * again.
 */
package app.payment3;

import com.iqiyi.payment.model.CashierPayOrderData;

import app.pay5.PayError;
import app.pay5.Stage;
import app.pay.stats.ErrorTypes;

class OrderRetryCallback extends Stage {
    final PayOrderResponseCallback responseCallback;
    final CashierPayOrderData payOrderData;
    final String elapsed;

    OrderRetryCallback(PayOrderResponseCallback responseCallback, CashierPayOrderData payOrderData, String elapsed) {
        this.responseCallback = responseCallback;
        this.payOrderData = payOrderData;
        this.elapsed = elapsed;
    }

    public void begin() {
        ((PayOrderTask) responseCallback.callback).setStepExecute(ErrorTypes.reqErrorType, payOrderData.code);
        // The error carries the server code plus "_err" and the elapsed time, and shows no toast.
        responseCallback.callback.onFailure(PayError.success().setReportInfo(payOrderData.code + "_err").setExtraInfo(elapsed).setErrorCode(payOrderData.code).setShowToast(false).build());

    }

    public void end() {
        // With MAX_RETRY_COUNT 2, end retries at retryCount 0 and 1 and does nothing from 2 on.
        if (responseCallback.owner.retryCount < PayOrderRequestHandler.MAX_RETRY_COUNT) {
            responseCallback
                    .owner
                    .scheduleRetry(responseCallback.callback);
        }
    }
}
