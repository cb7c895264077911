/*
 * Runnable that, when run, builds play data from the captured card item and starts it on the
 * captured controller, inside LockScreenPlaybackCoordinator.runWithFocusGuard keyed by that
 * controller's player id.
 */
package app.player.panel;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;

class ApplyItemRunnable implements Runnable {
    final PortCartoonPlayerViewController outer;
    final _B item;

    ApplyItemRunnable(PortCartoonPlayerViewController controller, _B cardItem) {
        this.outer = controller;
        this.item = cardItem;
    }

    @Override
    public void run() {
        // Building and starting both happen inside the lambda, so they run when the guard invokes
        // it, not directly when run() is called.
        LockScreenPlaybackCoordinator.runWithFocusGuard(PortCartoonPlayerViewController.getPlayerId(this.outer), () -> {
            PortCartoonPlayerViewController.startPlayDataFor(this.outer, PortCartoonPlayerViewController.buildPlayDataFromCard(this.outer, this.item));
        });
    }
}
