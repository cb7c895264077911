/*
 * Listens for "media_control" broadcasts and turns their "control_type" extra into player actions
 * for the controller's player id. Type 1 resumes playback, but only when the controller has no
 * panel controller or that controller allows the login pop. Type 2 pauses playback. Each case that
 * acts also sends a pingback tagged "dhw_set" with a play or stop block.
 */
package app.player.episode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pingback3.PingbackHelper;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

/**
 * Reacts to media control broadcasts to pause or resume playback.
 */
class MediaControlReceiver extends BroadcastReceiver {

    private final EduV2PlayerViewController outer;

    MediaControlReceiver(EduV2PlayerViewController outer) {
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored. A missing extra reads as 0, which matches
        // neither branch.
        if (intent == null || !"media_control".equals(intent.getAction())) return;
        int type = intent.getIntExtra("control_type", 0);
        if (type == 1) {
            // The panel controller is looked up twice; a null result alone is enough to permit
            // resuming.
            boolean canResume = EduV2PlayerViewController.getPanelController(outer) == null
                    || EduV2PlayerViewController.getPanelController(outer).canShowLoginPop();
            if (canResume) {
                // The resume call runs through the focus guard for this player id, while the pause
                // in the type 2 branch calls the handler directly.
                LockScreenPlaybackCoordinator.runWithFocusGuard(EduV2PlayerViewController.getPlayerId(outer),
                    () -> PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).pausePlayback(false, 5, true));
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(outer.pingback, "dhw_set", "dhw_pla_Play"));
            }
        } else if (type == 2) {
            PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).pausePlayback(true, 5, false);
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(outer.pingback, "dhw_set", "dhw_pla_Stop"));
        }
    }
}
