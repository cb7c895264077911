package org.velreren.android.video.pay.payviews;

import java.util.TimerTask;

/**
 * One second of the ticket order's pay time: hands the seconds gone by to the page's handler.
 */
class TicketsCountdownTask extends TimerTask {

    private final TicketsNativePayFragment page;

    TicketsCountdownTask(TicketsNativePayFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.timerOffset++;
        page.timerHandler.obtainMessage(TicketsCountdownHandler.MSG_TICK, page.timerOffset, 0).sendToTarget();
    }
}
