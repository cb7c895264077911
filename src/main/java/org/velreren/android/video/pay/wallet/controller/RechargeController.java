package org.velreren.android.video.pay.wallet.controller;

import android.app.Activity;
import android.os.Handler;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.models.PayRequestModel;

/**
 * The wallet recharge page's order: a recharge of a fee (fen) by a pay type. The tree names no
 * address for the wallet server, so the order fails at once (message 2 on the page's handler,
 * with no answer) and nothing is paid.
 */
public class RechargeController {

    /** The page's handler message for a failed recharge. */
    public static final int MSG_RECHARGE_FAILED = 2;

    private final Activity activity;
    private final Handler handler;

    public RechargeController(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void requestRecharge(PayRequestModel request) {
        PayLogger.log("RechargeController", "no recharge address for pay type " + (request == null ? "" : request.payType));
        if (handler != null) {
            handler.obtainMessage(MSG_RECHARGE_FAILED).sendToTarget();
        }
    }
}
