/*
 * Runnable that, when run, builds play data from the stored controller and _B item and starts
 * playback inside LockScreenPlaybackCoordinator.runWithFocusGuard for that controller's player id;
 * the play data is built at run time, not at construction.
 */
package org.teldetix.video.cartoon.ui;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;

class DeferredPlayRunnable implements Runnable {
    private final CartoonPlayerViewController controller;
    private final _B item;

    DeferredPlayRunnable(CartoonPlayerViewController controller, _B item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void run() {
        LockScreenPlaybackCoordinator.runWithFocusGuard(
                CartoonPlayerViewController.getPlayerId(controller),
                () -> CartoonPlayerViewController.startPlay(controller,
                        CartoonPlayerViewController.createPlayData(controller, item)));
    }
}
