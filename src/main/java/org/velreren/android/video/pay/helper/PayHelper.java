package org.velreren.android.video.pay.helper;

import android.app.Activity;
import android.os.Handler;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.models.PayRequestModel;
import org.velreren.android.video.pay.payviews.PayBaseFragment;

/**
 * The pay pages' helper for an order paid on a channel's web page: it confirms the order with the
 * pay server and answers on the page's handler. The tree names no address for the confirm
 * request, so it fails at once, as an unreachable server does, and nothing counts as paid. A new
 * order (pay), a resumed one and the sign (auto-renew contract) queries have no address in the tree
 * either: they fail the same way, no order code or contract id is ever given, and nothing is paid.
 */
public class PayHelper {

    /** The Baidu wallet's H5 pay type, as the pay module's Baidu branch reads it. */
    private static final String PAY_TYPE_BAIDU_H5 = "48";

    private final Activity activity;
    private Handler handler;
    private String payType = "";

    public PayHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void log(int level, String tag, String msg) {
        PayLogger.log(tag, level + " " + msg);
    }

    public String getDefaultPayType() {
        return PAY_TYPE_BAIDU_H5;
    }

    public String getPlatformExtra() {
        return activity == null ? "" : Utility.getPlatformCode(activity);
    }

    public void sendRequest(PayRequestModel request) {
        log(2, "PayHelper", "no confirm address for order " + (request == null ? "" : request.orderId));
        if (handler != null) {
            handler.obtainMessage(PayBaseFragment.MainHandler.MSG_PAY_FAILURE).sendToTarget();
        }
    }

    public void pay(PayRequest request) {
        payType = request == null ? "" : request.payType;
        log(2, "PayHelper", "no order address for pay type " + payType);
        fail();
    }

    public void resumePay() {
        fail();
    }

    public void queryWxSignResult() {
        fail();
    }

    public void queryAliSignResult() {
        fail();
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderCode() {
        return "";
    }

    public String getContractId() {
        return "";
    }

    public void release() {
        handler = null;
    }

    private void fail() {
        if (handler != null) {
            handler.obtainMessage(PayBaseFragment.MainHandler.MSG_PAY_FAILURE).sendToTarget();
        }
    }
}
