package org.velreren.android.video.pay.common.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.velreren.android.video.pay.activitys.QYCommonPayActivity;
import org.velreren.android.video.pay.common.requests.PayOrderTask;

/**
 * The older common pay page's handler: a countdown tick (20, the seconds gone), the order expired
 * (21, the expired dialog) and the order task's failure.
 */
class PayHandler extends Handler {

    private final CommonPayFragment page;
    private final QYCommonPayActivity activity;

    PayHandler(CommonPayFragment page, QYCommonPayActivity activity) {
        super(Looper.getMainLooper());
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity == null || activity.isFinishing() || !page.isAdded()) {
            return;
        }
        if (msg.what == 20 && msg.obj instanceof Integer) {
            page.updateCountdown((Integer) msg.obj);
        } else if (msg.what == 21) {
            page.showDialogWithCancel();
        } else if (msg.what == PayOrderTask.MSG_PAY_FAILED) {
            page.dismissProgress();
            page.handlePayFailure(msg.obj);
        }
    }
}
