/*
 * Broadcast receiver that turns media_control intents into resume or pause requests on the
 * player's PlayerUiHandler and reports each one with a pingback. It is built for one of two
 * controller types; the constructor used leaves the other field null, and onReceive picks its path
 * by whether owner is set. Both paths read control_type: 1 resumes playback inside
 * LockScreenPlaybackCoordinator.runWithFocusGuard and 2 pauses directly, while other values and
 * other actions are ignored.
 */
package org.teldetix.video.cartoon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

import app.pingback3.PingbackHelper;

class MediaControlReceiver extends BroadcastReceiver {
    private final CartoonPlayerViewController controller;
    final CartoonPlayerViewController2 owner;

    MediaControlReceiver(CartoonPlayerViewController controller) {
        this.controller = controller;
        this.owner = null;
    }

    MediaControlReceiver(CartoonPlayerViewController2 controller) {
        this.controller = null;
        owner = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner != null) {
            onReceiveForOwner(context, intent);
            return;
        }
        // A null intent or another action is ignored; a missing extra reads as 0 and matches
        // neither branch.
        if (intent != null && "media_control".equals(intent.getAction())) {
            int type = intent.getIntExtra("control_type", 0);
            // 1 resumes playback, 2 pauses it
            if (type == 1) {
                // Resume goes ahead when there is no panel controller or the panel allows a login
                // pop; otherwise the broadcast is dropped without a pingback.
                if (CartoonPlayerViewController.getPanelController(controller) == null || CartoonPlayerViewController.getPanelController(controller).canShowLoginPop()) {
                    LockScreenPlaybackCoordinator.runWithFocusGuard(
                            CartoonPlayerViewController.getPlayerId(controller),
                            () -> PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                                    .pausePlayback(false, 5, true));
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(controller.dhwSetStatics, "", ""));
                }
            } else if (type == 2) {
                // Pausing is sent directly, without the focus guard used for resuming.
                PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                    .pausePlayback(true, 5, false);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(controller.dhwSetStatics, "", ""));
            }
        }
    }

    private void onReceiveForOwner(Context context, Intent intent) {
        if (intent != null && "media_control".equals(intent.getAction())) {
            int cmdValue = intent.getIntExtra("control_type", 0);
            if (cmdValue == 1) {
                // Same gate as the other path, written as an early return: a panel that refuses
                // the login pop blocks the resume.
                if (CartoonPlayerViewController2.getPanelUI(owner) != null && !CartoonPlayerViewController2.getPanelUI(owner).canShowLoginPop()) {
                    return;
                }
                LockScreenPlaybackCoordinator.runWithFocusGuard(CartoonPlayerViewController2.getPlayerIndex(owner), () -> PlayerUiHandler.getInstance(CartoonPlayerViewController2.getPlayerIndex(owner)).pausePlayback(false, 5, true));
                // Unlike the other path, this pingback names its block and event explicitly.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(owner.statics, "dhw_set", "dhw_pla_Play"));
            } else if (cmdValue == 2) {
                PlayerUiHandler.getInstance(CartoonPlayerViewController2.getPlayerIndex(owner)).pausePlayback(true, 5, false);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(owner.statics, "dhw_set", "dhw_pla_Stop"));
                return;
            }
        }
    }
}
