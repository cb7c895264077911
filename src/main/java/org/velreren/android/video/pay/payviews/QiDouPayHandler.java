package org.velreren.android.video.pay.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The Qidou pay page's handler: an amount chosen in the list (1, with the amount; with none, the
 * list's refresh), and the payment's failure.
 */
class QiDouPayHandler extends Handler {

    private final QiDouPayFragment page;

    QiDouPayHandler(QiDouPayFragment page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!page.isAdded()) {
            return;
        }
        if (msg.what == 1) {
            if (msg.obj != null) {
                page.handlePayResult(msg.obj);
            }
        } else if (msg.what == PayBaseFragment.MainHandler.MSG_PAY_FAILURE) {
            page.onPayFailed(msg.obj);
        }
    }
}
