/*
 * Requests the order from the server and stores the answer for the later pay handlers.
 * attachCallback moves the pay UI to step 2 and builds the request with GetOrderRequests, whose
 * ActionCallback saves the timings map in the context. It then attaches a response listener timed
 * from nanoTime. A network error, or a result whose code is not "A00000", reports statistics and
 * fails the chain. A success records statistics, puts the order code in a PayResultData, fires
 * onEvent and calls process.
 */
package app.payment.handler;

import android.text.TextUtils;

import com.iqiyi.payment.model.GetOrderResult;
import com.iqiyi.payment.pay.PayResultData;
import com.velreren.net.adapter.HttpAdapterException;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;

import app.cashier.GetOrderRequests;
import app.http3.ResponseListener;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay.stats.PayStats;
import app.pay5.ActivityStrings;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.pay5.PayUi;
import app.util8.AppUtils;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import app.callback.ActionCallback;
import payment.ui.PayResultPresenter;
import payres.PayStringIds;

public class GetOrderHandler implements Interceptor2 {

    /**
     * Fails the chain for a bad order response. A null result is reported as empty data, with
     * report info and error code "ResponseNull". Otherwise the result code becomes the error code,
     * and also the report info, or "DoPayCodeNull" when the code is empty. The server message is
     * used when present, with a localized get-order-failure text as the fallback.
     */
    private void reportOrderError(GetOrderResult result, PayResultPresenter presenter, String consume) {
        presenter.setOrderInfo(consume, "", "");
        if (result == null) {
            presenter.setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.emptyData);
            presenter.onFailure(PayError.success().setReportInfo("ResponseNull").setExtraInfo(consume).setErrorCode("ResponseNull").build());
            return;
        }
        String number = result.code;
        String message = AppUtils.isNullOrEmpty(number) ? "DoPayCodeNull" : number;
        presenter.setStepExecute(ErrorTypes.reqErrorType, result.code);
        PayError.Builder builder = PayError.success().setReportInfo(message).setExtraInfo(consume).setErrorCode(result.code);
        if (!AppUtils.isNullOrEmpty(result.message)) {
            builder.setErrorMsg(result.message);
        } else {
            builder.setErrorMsg(ActivityStrings.getString(presenter.getContext(), PayStringIds.getOrderFailed));
        }
        presenter.onFailure(builder.build());
    }

    @Override
    public void dispatch(Object value) {

    }

    @Override
    public void attachCallback(InterceptorCallback callback) {
        if (!(callback instanceof PayContext)) {
            callback.onFailure(PayError.info().setReportInfo("DoPayUnexpected").build());
            return;
        }
        final PayContext payContext = (PayContext) callback;
        app.pay5.PayContext context = payContext.getContext();

        final PayUi payUi = context.getPayUi();
        // Signals step 2 before the request. onStart is called in both listener branches once a
        // reply or error arrives.
        payUi.onStep(2);
        HttpRequest<GetOrderResult> request = GetOrderRequests.buildGetOrderRequest(
                context.getActivity(),
                payContext.getArg(),
                new ActionCallback() {
                    @Override
                    public void onError(Object value) {
                        // Timings are cleared on error and whenever the value is not a HashMap, so
                        // setTimings receives either a map or null.
                        payContext.setTimings(null);
                    }

                    @Override
                    public void onSuccess(Object value) {
                        if (!(value instanceof HashMap)) {
                            payContext.setTimings(null);
                            return;
                        }
                        payContext.setTimings((HashMap) value);
                    }
                }
        );
        // Cleared before the request and overwritten in both listener branches with the
        // elapsed-time text.
        payContext.channelCode = "";
        final long nanoTime = System.nanoTime();
        request.setCallback(new ResponseListener<GetOrderResult>() {
            @Override
            public void onError(Exception e) {
                // Elapsed milliseconds since the request was built, as text. The same value is
                // reused as extra info, as the order timing and as channelCode.
                String consume = TimeUtil.elapsedMillisText(nanoTime);
                PayStats.setPartnerInfo(consume, PayStats.netErrorCode, 0L);
                PayStats.reportInit();
                payContext.channelCode = consume;
                payUi.onStart();
                ((PayContext) callback).setOrderInfo(consume, "", "");
                ((PayContext) callback).setStepExecute(ErrorTypes.netErrorType, PayErrorCodes.errorMessage(e));
                String defaultError = "ErrorResponse";
                // For HTTP adapter errors the status code becomes the error code; for example,
                // status 503 gives "503". Other exceptions keep "ErrorResponse".
                if (e != null && (e instanceof HttpAdapterException)) {
                    String errorCode = String.valueOf(((HttpAdapterException) e).statusCode);
                    defaultError = TextUtils.isEmpty(errorCode) ? defaultError : errorCode;
                }
                callback.onFailure(
                        PayError.success()
                                .setReportInfo(ParseUtil.formatErrorMessage(e))
                                .setExtraInfo(consume)
                                .setErrorCode(defaultError)
                                .setErrorMsg(ActivityStrings.getString(context, com.velreren.video.child.R.string.requestError)).build()
                );
            }

            @Override
            public void onResponse(GetOrderResult getOrderResult) {
                String consume = TimeUtil.elapsedMillisText(nanoTime);
                payContext.channelCode = consume;
                payUi.onStart();
                // Stored before the code check, so later steps and reportOrderError see the same
                // object even when it is null or failed.
                payContext.orderResult = getOrderResult;
                if (getOrderResult == null || !"A00000".equals(getOrderResult.code)) {
                    PayStats.setPartnerInfo(consume, PayStats.payErrorCode, 0L);
                    PayStats.reportInit();
                    reportOrderError(getOrderResult, payContext, consume);
                    return;
                }
                PayStats.setPartnerInfo(consume, PayStats.defaultStatus, 0L);
                PayStats.reportWithWaitTime(0L);
                PayResultData data = new PayResultData();
                // On a successful response payData and dataType are read without null checks. Both
                // feed the order info and the result.
                data.orderCode = getOrderResult.payData.orderCode;
                payContext.setOrderInfo(consume, getOrderResult.dataType.payType, data.orderCode);
                payContext.setResult(data);
                // onEvent runs before process, so listeners see the order code before the next
                // handler starts.
                callback.onEvent(data, "", consume);

                callback.process();
            }
        });
    }
}
