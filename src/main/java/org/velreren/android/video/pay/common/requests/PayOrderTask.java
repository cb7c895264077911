package org.velreren.android.video.pay.common.requests;

import android.app.Activity;
import android.os.Handler;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.common.models.PayOrder;

/**
 * The older common cashier's payment of an order (its pay type and cashier type). The tree names
 * no address for that cashier's order server, so the payment fails at once: the page's handler
 * gets {@link #MSG_PAY_FAILED} with no result, and nothing is paid.
 */
public class PayOrderTask {

    /** What the page's handler receives when the order could not be paid. */
    public static final int MSG_PAY_FAILED = 2;

    private final Activity activity;
    private final Handler handler;

    public PayOrderTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void execute(PayOrder order) {
        PayLogger.log("PayOrderTask", "no cashier order address for pay type " + (order == null ? "" : order.payType));
        if (handler != null) {
            handler.obtainMessage(MSG_PAY_FAILED).sendToTarget();
        }
    }
}
