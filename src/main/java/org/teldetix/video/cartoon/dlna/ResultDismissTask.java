package org.teldetix.video.cartoon.dlna;

/**
 * Run one second after a dongle was configured: connects to the configured device, as the Done
 * button does, which also dismisses the result panel.
 */
final class ResultDismissTask implements Runnable {
    private final DongleConfigResultView view;

    ResultDismissTask(DongleConfigResultView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.connectFoundDevice();
    }
}
