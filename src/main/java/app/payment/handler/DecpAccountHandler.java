/*
 * Pays an order through an account pop-up. attachCallback stores the PayContext and checks that
 * the order succeeded with content type "object". It then parses the pay object and order code
 * with DecpAcountDataParser and launches AccountPopLauncher. The result and error callbacks share
 * one path: reportResult records timing and outcome, the message becomes the tag, and
 * handleResultCode decides whether the chain continues. Success here is the string "A00000", not
 * an int.
 */
package app.payment.handler;

import android.app.Activity;

import com.iqiyi.payment.model.GetOrderResult;
import com.iqiyi.payment.parser.DecpAcountDataParser;

import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.payment2.AccountPopLauncher;
import app.payment2.ResultCallback;
import app.util8.TimeUtil;

public class DecpAccountHandler implements Interceptor2 {

    /**
     * Set in attachCallback and read by the reporting helpers and dispatch, which therefore rely
     * on attachCallback having run first.
     */
    private PayContext context;

    private void reportResult(String code, String time) {
        // Any code other than "A00000" is saved as a failed error with report info "Shuzi" plus
        // the code; for example, "E1" gives "ShuziE1". Success blanks the SDK error fields.
        if (!"A00000".equals(code)) {
            this.context.setSdkResult(time, ErrorTypes.sdkErrorType, code);
            this.context.setLastError(PayError.failed().setErrorCode(code).setReportInfo("Shuzi" + code).build());
        } else {
            this.context.setSdkResult(time, "", "");
        }
        this.context.setMessage("Shuzi" + code);
    }

    private void handleResultCode(String code, String message, InterceptorCallback callback) {
        if (!"A00000".equals(code)) {
            // "-199" is reported as a user cancel
            if ("-199".equals(code)) {
                this.context.setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.userCancel);
                callback.onFailure(PayError.failed().setSilent(true).setErrorCode(String.valueOf(code)).setErrorMsg(message).build());
                return;
            } else {
                // Non-success codes other than "-199" are recorded as a wait state but still call
                // process, so the chain continues.
                this.context.setStepWait(ErrorTypes.sdkErrorType, code);
                callback.process();
                return;
            }
        }

        ((BasePay) callback).clearStepFailure();
        callback.process();
    }

    @Override
    public void dispatch(Object data) {
        this.context.process();
    }

    @Override
    public void attachCallback(InterceptorCallback callback) {
        if (!(callback instanceof PayContext)) {
            callback.onFailure(PayError.success().build());
            return;
        }
        this.context = (PayContext) callback;
        // With no order result nothing is launched and the callback is never invoked.
        if (this.context.orderResult != null) {
            long startTime = System.nanoTime();
            Activity activity = this.context.getContext().getActivity();
            GetOrderResult orderInfo = this.context.orderResult;
            // Only a successful "object" order carries the JSON the parser needs.
            if (orderInfo.dataType == null || !"A00000".equals(orderInfo.code) || !"object".equals(orderInfo.dataType.contentType)) {
                this.context.setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
                this.context.onFailure(PayError.success().build());
                return;
            }
            AccountPopLauncher.launch(activity, DecpAcountDataParser.parseDecpAccount(orderInfo.payData.payObject.getOriginalJsonObj(), orderInfo.payData.orderCode), new ResultCallback() {
                @Override
                public void onPayResult(String code, String message) {
                    String consume = TimeUtil.elapsedMillisText(startTime);
                    reportResult(code, consume);
                    context.setTag(message);
                    handleResultCode(code, message, callback);
                }

                @Override
                public void onPayError(String code, String message) {
                    String consume = TimeUtil.elapsedMillisText(startTime);
                    reportResult(code, consume);
                    context.setTag(message);
                    handleResultCode(code, message, callback);
                }
            });
        }
    }
}
