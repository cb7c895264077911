/*
 * Broadcast receiver that turns "media_control" intents into pause or resume calls on the
 * controller's player, then sends a matching pingback built from the controller's floatStatics.
 * The int extra "control_type" picks the action: 1 resumes and 2 pauses. Any other value is
 * ignored, including a missing extra, which reads as 0. Null intents and other actions are ignored
 * as well.
 */
package app.player.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

import app.pingback3.PingbackHelper;

class MediaControlReceiver extends BroadcastReceiver {
    final PortCartoonPlayerViewController outer;

    MediaControlReceiver(PortCartoonPlayerViewController controller) {
        this.outer = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("media_control".equals(action)) {
            int controlType = intent.getIntExtra("control_type", 0);
            if (controlType != 1) {
                if (controlType == 2) {
                    // Pause and resume here pass 5 as the second argument, where the JSON command
                    // path passes 0.
                    PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).pausePlayback(true, 5, false);
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.outer.floatStatics, "dhw_set", "dhw_pla_Stop"));
                    return;
                }
                return;
            }
            // Resume is skipped when a UI controller exists and its canShowMsg() returns false; with
            // no controller the resume goes ahead.
            if (PortCartoonPlayerViewController.getUiController(this.outer) != null && !PortCartoonPlayerViewController.getUiController(this.outer).canShowMsg()) {
                return;
            }
            // The resume call runs through runWithFocusGuard with this player's id.
            LockScreenPlaybackCoordinator.runWithFocusGuard(PortCartoonPlayerViewController.getPlayerId(this.outer), () -> {
                PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).pausePlayback(false, 5, true);
            });
            // The Play pingback is sent as soon as runWithFocusGuard returns, built by the same
            // page and block cloning as the Stop event.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.outer.floatStatics, "dhw_set", "dhw_pla_Play"));
        }
    }
}
