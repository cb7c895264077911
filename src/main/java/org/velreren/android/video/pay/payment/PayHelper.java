package org.velreren.android.video.pay.payment;

import android.app.Activity;
import android.os.Handler;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.models.PayQueryParams;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.context.QyContext;

/**
 * The overseas pay page's helper: it asks the pay server for an order's result and answers on the
 * page's handler. The tree names no address for the query, so it fails at once, as an unreachable
 * server does, and nothing counts as paid.
 */
public class PayHelper {

    private final Activity activity;
    private final Handler handler;

    public PayHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void writeLog(int level, String tag, String msg) {
        PayLogger.log(tag, level + " " + msg);
    }

    public String getPlatform() {
        return activity == null ? "" : Utility.getPlatformCode(activity);
    }

    public String getVersion() {
        return activity == null ? "" : QyContext.getClientVersion(activity);
    }

    public void queryPayResult(PayQueryParams params) {
        writeLog(2, "PayHelper", "no query address for order " + (params == null ? "" : params.orderCode));
        if (handler != null) {
            handler.obtainMessage(PayBaseFragment.MainHandler.MSG_PAY_FAILURE).sendToTarget();
        }
    }
}
