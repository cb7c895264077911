package org.teldetix.video.cartoon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

import app.pingback3.PingbackHelper;

class MediaControlReceiver extends BroadcastReceiver {
    private final CartoonPlayerViewController controller;

    MediaControlReceiver(CartoonPlayerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "media_control".equals(intent.getAction())) {
            int type = intent.getIntExtra("control_type", 0);
            // 1 resumes playback, 2 pauses it
            if (type == 1) {
                if (CartoonPlayerViewController.getPanelController(controller) == null || CartoonPlayerViewController.getPanelController(controller).canResumePlay()) {
                    LockScreenPlaybackCoordinator.runWithFocusGuard(
                            CartoonPlayerViewController.getPlayerId(controller),
                            () -> PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                                    .pausePlayback(false, 5, true));
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(controller.dhwSetStatics, "", ""));
                }
            } else if (type == 2) {
                PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                    .pausePlayback(true, 5, false);
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(controller.dhwSetStatics, "", ""));
            }
        }
    }
}
