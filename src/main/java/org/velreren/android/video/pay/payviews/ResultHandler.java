package org.velreren.android.video.pay.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The pay result page's messages on the main thread: 231 shows the result (posted after each
 * resume), 232 ends the wait for the user's bind information.
 */
class ResultHandler extends Handler {

    private final WeakReference<PayResultFragment> page;

    ResultHandler(PayResultFragment page, Looper looper) {
        super(looper);
        this.page = new WeakReference<PayResultFragment>(page);
    }

    @Override
    public void handleMessage(Message msg) {
        PayResultFragment fragment = page.get();
        if (fragment == null || !fragment.isActivityAlive() || !fragment.isAdded()) {
            return;
        }
        if (msg.what == 231) {
            fragment.initPayResult();
        } else if (msg.what == 232) {
            fragment.dismissProgress();
        }
    }
}
