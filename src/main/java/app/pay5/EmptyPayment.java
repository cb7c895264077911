/*
 * Fallback payment that does no work. start logs and reports failure at once with a null error,
 * and isRunning is always false, so PayManager never drops a later request because of it.
 */
package app.pay5;

import com.iqiyi.basepay.pingback.QosDataModel;
import logging.Logger;

public class EmptyPayment implements Payment {

    @Override
    public void start(Object param, QosDataModel qosDataModel, boolean needSendQos, PayCallback callback) {
        Logger.e("EmptyPay", "this is a EmptyPay");

        if (callback != null) {
            callback.onFailure(param, null);
        }
    }

    @Override
    public void dispatch(Object arg) {
        //do nothing.
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void clear() {
        //nothing to clear
    }
}
