package org.velreren.android.video.pay.payment;

import android.app.Activity;
import android.os.Handler;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.payviews.PayBaseFragment;

/**
 * The Qidou pay page's payment: an amount of Qidou bought through a pay channel. The tree names no
 * address for the Qidou order server, so the payment fails at once (the page's pay failure
 * message) and nothing is paid.
 */
public class QiDouPayRequest {

    private final Activity activity;
    private final Handler handler;

    public QiDouPayRequest(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void startPay(String payType, String cookie, String serviceCode, String amount, String partner) {
        PayLogger.log("QiDouPayRequest", "no Qidou order address for pay type " + payType);
        if (handler != null) {
            handler.obtainMessage(PayBaseFragment.MainHandler.MSG_PAY_FAILURE).sendToTarget();
        }
    }
}
