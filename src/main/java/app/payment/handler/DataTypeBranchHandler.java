/*
 * Routes an order result by its content type without paying. A successful "dut" order continues.
 * An "object" result fails the step as unexpected. "url" and "text" results first notify the
 * context with a branch tag and then continue. Any other type continues silently.
 */
package app.payment.handler;

import com.iqiyi.payment.model.GetOrderResult;

import app.pay5.Interceptor2;
import app.pay5.PayError;

public class DataTypeBranchHandler implements Interceptor2 {
    @Override
    public void dispatch(Object value) {
    }

    @Override
    public void attachCallback(InterceptorCallback callback) {
        if (!(callback instanceof PayContext)) {
            callback.onFailure(PayError.success().build());
            return;
        }
        PayContext context = (PayContext) callback;
        GetOrderResult result = context.orderResult;

        // orderResult itself is not checked, so an earlier step must have stored it.
        if (result.dataType == null || result.payData == null) {
            callback.onFailure(PayError.success().build());
            return;
        }

        if ("A00000".equals(result.code) && "dut".equals(result.dataType.contentType)) {
            callback.process();
            return;
        }

        if ("object".equals(result.dataType.contentType)) {
            callback.onFailure(PayError.success().setReportInfo("DoPayDataUnexpected").build());
            return;
        }

        if ("url".equals(result.dataType.contentType)) {
            context.notifyPayResult("branch_url");
        } else if ("text".equals(result.dataType.contentType)) {
            context.notifyPayResult("branch_text");
        }
        callback.process();
    }
}
