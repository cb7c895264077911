/*
 * Runnable that builds play data for one fixed card item through the controller and dispatches it,
 * inside the focus guard for the controller's player id. The item is captured at construction, so
 * every run replays that same item.
 */
package app.player.episode;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;

/**
 * Plays the given card item through the lock screen playback coordinator.
 */
class PlaybackResumeTask implements Runnable {

    private final EduV2PlayerViewController outer;
    private final _B item;

    PlaybackResumeTask(EduV2PlayerViewController outer, _B item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void run() {
        LockScreenPlaybackCoordinator.runWithFocusGuard(EduV2PlayerViewController.getPlayerId(outer),
            () -> EduV2PlayerViewController.dispatchPlayDataFor(outer, EduV2PlayerViewController.buildPlayDataFor(outer, item)));
    }
}
