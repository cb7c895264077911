package org.teldetix.video.cartoon.dlna;

/**
 * The configuring view's one-second countdown: each run takes a second off; once none are left the
 * listener hears of the timeout (and countdownSeconds is left negative), else it runs again a
 * second later. The view's handler posts it and removes it on cancel.
 */
class CountdownTask implements Runnable {
    private final DongleConfigProcessView view;

    CountdownTask(DongleConfigProcessView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.countdownSeconds-- <= 0) {
            if (view.listener != null) {
                view.listener.onTimeoutAddDongles();
            }
            return;
        }
        view.handler.postDelayed(this, 1000);
    }
}
