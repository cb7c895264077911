/*
 * Submits a special cashier request for a PayOrderTask and turns the reply into the order data the
 * rest of the chain reads. The reply's code is normalized to the SUC00000 convention. When
 * shortPayType is present, it replaces pay_type before the reply is stored as payOrderData.
 * Success advances the chain; any other code, a null reply or a network error fails it, each after
 * recording the elapsed time and calling payUi.onStart.
 */
package app.payment3;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.iqiyi.payment.model.CashierPayParams;
import com.velreren.net.adapter.HttpRequest;

import app.pay5.Interceptor2;
import app.pay5.PayContext;
import app.pay5.PayError;
import app.pay5.PayUi;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.cashier.CashierSpecialRequests;
import app.http3.ResponseListener;
import app.util8.AppUtils;
import app.util8.ParseUtil;
import app.util8.TimeUtil;
import pay.info.PayBaseInfoUtils;

/**
 * 准备支付请求
 *
 */
public class ShortPayRequestHandler implements Interceptor2{

    private Handler handler = new Handler(Looper.getMainLooper());
    private int retryCount = 0;

    private void requestShortPay(final Interceptor2.InterceptorCallback callback) {
        final PayOrderTask task = (PayOrderTask) callback;
        final PayContext payContext = task.getContext();
        final PayUi payUi = payContext.getPayUi();
        final CashierPayParams arg = task.getArg();
        // request

        HttpRequest<CashierPayOrderData> request = CashierSpecialRequests.buildSpecialCashierRequest(arg);
        payUi.onStep(2);

        task.channelCode = "";
        final long startNanos = System.nanoTime();
        request.setCallback(new ResponseListener<CashierPayOrderData>() {
            @Override
            public void onResponse(CashierPayOrderData response) {
                String elapsed = TimeUtil.elapsedMillisText(startNanos);
                task.channelCode = elapsed;
                payUi.onStart();
                if (response != null) {
                    // Only platform is filled in here; partner, card and fingerprint fields are
                    // not copied from the request as the regular order callback does.
                    response.platform = PayBaseInfoUtils.getPlatform();
                    // Examples: code "0" becomes SUC00000 and proceeds. "-20005" keeps the server
                    // message but still fails below, since it is not SUC00000. Any other code, say
                    // "E1", fails with a fixed message in place of the server one.
                    if("0".equals(response.code)){//短卡支付返回 code=0,表示成功
                        response.code = "SUC00000";
                    }else if(!"-20005".equals(response.code)){//!= -20005 表示失败
                        response.message=  "支付失败，请继续尝试";
                    }
                    // An empty shortPayType leaves the server pay_type in place.
                    if(!AppUtils.isNullOrEmpty(response.shortPayType)){
                        response.pay_type = response.shortPayType;
                    }
                    // Stored before setOrderInfo, which here also records order_code, unlike the
                    // regular order callback.
                    task.payOrderData = response;
                    ((PayOrderTask) callback).setOrderInfo(elapsed, response.pay_type, response.order_code);
                    if ("SUC00000".equals(response.code)) {
                        callback.process();
                    } else {
                        ((PayOrderTask) callback).setStepExecute(ErrorTypes.reqErrorType, response.code);
                        callback.onFailure(PayError.success().setReportInfo(response.code).setExtraInfo(elapsed).setErrorCode(response.code).setErrorMsg(response.message).build());
                    }
                } else {
                    ((PayOrderTask) callback).setOrderInfo(elapsed, "", "");
                    ((PayOrderTask) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.emptyData);
                    callback.onFailure(PayError.success().setReportInfo("ResponseNull").setExtraInfo(elapsed).setErrorCode("ResponseNull").build());
                }
            }
            
            @Override
            public void onError(Exception exception) {
                String elapsed = TimeUtil.elapsedMillisText(startNanos);
                task.channelCode = elapsed;
                ((PayOrderTask) callback).setOrderInfo(elapsed, "", "");
                ((PayOrderTask) callback).setStepExecute(ErrorTypes.netErrorType, PayErrorCodes.errorMessage(exception));
                payUi.onStart();
                // Network errors fail as ErrorResponse with the formatted exception text.
                callback.onFailure(PayError.success().setReportInfo(ParseUtil.formatErrorMessage(exception)).setExtraInfo(elapsed).setErrorCode("ErrorResponse").build());
            }
        });
    }

    @Override
    public void dispatch(Object response){
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback origin) {
        retryCount = 0;
        requestShortPay(origin);
    }

}
