/*
 * Defers playback of one card item until it runs, usually as a posted task: it builds the play
 * data for that item from the controller and starts play. Both steps run inside the lock-screen
 * focus guard for the controller's hash code.
 */
package ad.view;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;

class DelayedPlaybackStart implements Runnable {
    final PadPlayerViewController controller;
    final _B item;

    DelayedPlaybackStart(PadPlayerViewController padPlayerViewController, _B item) {
        this.controller = padPlayerViewController;
        this.item = item;
    }

    @Override
    public void run() {
        // The guard is keyed by the controller's hash code, the same key the media and command
        // handlers use. So every playback start goes through the same per-player coordinator.
        LockScreenPlaybackCoordinator.runWithFocusGuard(PadPlayerViewController.getHashCode(this.controller), () -> {
            PadPlayerViewController controller = this.controller;
            PadPlayerViewController.startPlay(controller, PadPlayerViewController.buildPlayData(controller, this.item));
        });
    }
}
