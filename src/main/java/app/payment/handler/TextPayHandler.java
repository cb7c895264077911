/*
 * Supplies the pay text of a "text" order to BasePayAction. It returns null when the callback is
 * not a PayContext, the order result or data type is absent, or the type differs. Completion is
 * passed straight to the base class.
 */
package app.payment.handler;

import app.pay5.Interceptor.InterceptorCallback;
import pay.action.BasePayAction;

public class TextPayHandler extends BasePayAction {

    @Override
    protected String getPayOrder(InterceptorCallback callback) {
        if (!(callback instanceof PayContext)) {
            return null;
        }
        PayContext context = (PayContext) callback;
        if (context.orderResult != null && context.orderResult.dataType != null && "text".equals(context.orderResult.dataType.contentType)) {
            return context.orderResult.payData.payText;
        }
        return null;
    }

    @Override
    protected void onPayFinished(InterceptorCallback callback, String code, String message) {
        super.onPayFinished(callback, code, message);
    }
}
