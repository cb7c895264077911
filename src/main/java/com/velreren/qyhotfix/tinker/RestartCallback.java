package com.velreren.qyhotfix.tinker;

/**
 * After a merged patch, the screen going off ends the process, so that the next start loads the
 * patch.
 */
final class RestartCallback implements ScreenWaitRestarter.OnScreenOff {
    private final PatchResultServiceEx service;

    RestartCallback(PatchResultServiceEx service) {
        this.service = service;
    }

    @Override
    public void onScreenOff() {
        service.killProcessInBackground();
    }
}
