package org.velreren.android.video.pay.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The ticket pay page's countdown on the main thread: each tick shows the pay time left; the end of the pay time (10001) shows the expiry notice.
 */
class TicketsCountdownHandler extends Handler {

    static final int MSG_TICK = 10000;
    static final int MSG_EXPIRED = 10001;

    private final TicketsNativePayFragment page;

    TicketsCountdownHandler(TicketsNativePayFragment page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!page.isAdded()) {
            return;
        }
        if (msg.what == MSG_TICK) {
            page.updateCountdown(msg.arg1);
        } else if (msg.what == MSG_EXPIRED) {
            page.showNoticeDialog();
        }
    }
}
