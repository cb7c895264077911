/*
 * Plays a card item for a controller on the thread it is posted to. It builds PlayData through the
 * controller's static accessors and starts it inside the lock-screen coordinator's focus guard for
 * that player. playEpisodeByNumber posts it on the UI thread.
 */
package org.teldetix.video.cartoon.ui;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;

class DelayedPlayRunnable implements Runnable {
    final CartoonPlayerViewController2 owner;
    final _B item;

    DelayedPlayRunnable(CartoonPlayerViewController2 ctr, _B itm) {
        owner = ctr;
        item = itm;
    }

    @Override
    public void run() {
        LockScreenPlaybackCoordinator.runWithFocusGuard(CartoonPlayerViewController2.getPlayerIndex(owner), () -> CartoonPlayerViewController2.startPlay(owner, CartoonPlayerViewController2.buildPlayData(owner, item, false)));
    }
}
