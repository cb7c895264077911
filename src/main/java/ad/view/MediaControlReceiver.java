/*
 * Receives "media_control" broadcasts for one player controller and turns them into resume or
 * pause calls on that player's UI handler. Each accepted action also sends a statistics pingback.
 * The pingback clones the controller's statisticsParams with the "dhw_set" page and a play or stop
 * block.
 */
package ad.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pingback3.PingbackHelper;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

class MediaControlReceiver extends BroadcastReceiver {
    final PadPlayerViewController controller;

    MediaControlReceiver(PadPlayerViewController padPlayerViewController) {
        this.controller = padPlayerViewController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored. A missing "control_type" extra defaults
        // to 0, which matches neither branch and does nothing.
        if (intent != null && "media_control".equals(intent.getAction())) {
            int action = intent.getIntExtra("control_type", 0);
            // Type 1 resumes. With no panel controller it always resumes; with a panel, only when
            // canResumePlay() allows it. If the panel refuses, no pingback is sent either.
            if (action == 1) {
                if (PadPlayerViewController.getPanelController(this.controller) == null || PadPlayerViewController.getPanelController(this.controller).canResumePlay()) {
                    // Resume runs inside the focus guard. The pause here does not, so stopping is
                    // never held back by focus handling.
                    LockScreenPlaybackCoordinator.runWithFocusGuard(PadPlayerViewController.getHashCode(this.controller), () -> PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).pausePlayback(false, 5, true));
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.controller.statisticsParams, "dhw_set", "dhw_pla_Play"));
                }
            } else if (action == 2) {
                // Type 2 pauses at once, with first argument true and the same code 5 the resume
                // path passes.
                PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).pausePlayback(true, 5, false);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.controller.statisticsParams, "dhw_set", "dhw_pla_Stop"));
            }
        }
    }
}
