package org.velreren.android.video.pay.wallet.views.recharge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.velreren.android.video.pay.wallet.controller.RechargeController;

/**
 * The wallet recharge page's handler: the recharge controller's answer, a failure (2) or an order
 * (1, its answer opens the result page).
 */
class RechargeHandler extends Handler {

    private final WalletRechargeFragment page;

    RechargeHandler(WalletRechargeFragment page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!page.isAdded()) {
            return;
        }
        page.dismissProgress();
        if (msg.what == RechargeController.MSG_RECHARGE_FAILED) {
            page.handlePayFailure(msg.obj);
        } else if (msg.what == 1) {
            page.gotoResult(msg.obj);
        }
    }
}
