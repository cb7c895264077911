package org.velreren.android.video.pay.common.payviews;

import java.util.TimerTask;

/** One second of the older common pay page's order countdown, on the timer thread: handed to the page's handler. */
class CountdownTask extends TimerTask {

    private final CommonPayFragment page;

    CountdownTask(CommonPayFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.elapsedSeconds++;
        page.sendCountdownMessage(page.elapsedSeconds);
    }
}
