/*
 * Supplies the pay URL of a "url" order to UrlPayAction. It returns null when the callback is not
 * a PayContext, the order result or data type is absent, or the type differs.
 */
package app.payment.handler;

import app.pay5.Interceptor.InterceptorCallback;
import pay.action.UrlPayAction;

public class UrlPayHandler extends UrlPayAction {

    @Override
    protected String getUrl(InterceptorCallback callback) {
        if (!(callback instanceof PayContext)) {
            return null;
        }
        PayContext context = (PayContext) callback;
        if (context.orderResult != null && context.orderResult.dataType != null && "url".equals(context.orderResult.dataType.contentType)) {
            return context.orderResult.payData.payUrl;
        }
        return null;
    }
}
