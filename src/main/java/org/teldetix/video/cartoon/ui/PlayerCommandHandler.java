/*
 * Receives JSON commands and maps the command string onto playback, seeking, episode navigation,
 * brightness and volume actions for one controller's player. Playback and seeking go through that
 * player's PlayerUiHandler, as direct calls or messages. Back and brightness go to the controller,
 * and volume goes to PlayerSettingsUtils. A null object, an empty command or an unknown command
 * does nothing.
 */
package org.teldetix.video.cartoon.ui;

import android.text.TextUtils;

import app.events3.JsonListener;
import logging.Logger2;
import app.player.util.PlayerSettingsUtils;
import app.util6.TextHelper;
import app.globals.AppContext;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONObject;

class PlayerCommandHandler implements JsonListener {
    private final CartoonPlayerViewController controller;

    PlayerCommandHandler(CartoonPlayerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(JSONObject obj) {
        if (obj != null) {
            String command = obj.optString("command", "");
            // number is used only by the two seek commands, which pass 0.5 as the default to
            // TextHelper.toFloat.
            String number = obj.optString("number");
            Logger2.debug("CartoonPlayerViewController", "command is " + command);
            if (!TextUtils.isEmpty(command)) {
                if (TextUtils.equals(command, "pause")) {
                    PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                        .pausePlayback(true, 0, false);
                } else if (TextUtils.equals(command, "start")) {
                    // Resume runs inside the focus guard, while pause above is sent directly.
                    LockScreenPlaybackCoordinator.runWithFocusGuard(
                            CartoonPlayerViewController.getPlayerId(controller),
                            () -> PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                                    .pausePlayback(false, 0, true));
                } else if (TextUtils.equals(command, "next")) {
                    PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                        .obtainMessage(22, Boolean.TRUE).sendToTarget();
                } else if (TextUtils.equals(command, "previous")) {
                    PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                        .sendEmptyMessage(23);
                } else if (TextUtils.equals(command, "seek_forward")) {
                    // offset is given in minutes, at least half a minute
                    float offset = Math.max(TextHelper.toFloat(number, 0.5f), 0.5f);
                    // The target position is the current position plus the offset in milliseconds;
                    // for example, number "2" gives 2 * 60 * 1000 = 120000 ms ahead, and a value
                    // below 0.5 is raised to 0.5, giving 30000 ms.
                    PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                        .obtainMessage(20, (int) CartoonPlayerViewController.getPlayer(controller).getCurrentPosition() + (int) (offset * 60 * 1000), 0).sendToTarget();
                } else if (TextUtils.equals(command, "seek_back")) {
                    float offset = Math.max(TextHelper.toFloat(number, 0.5f), 0.5f);
                    // Subtracts the same offset from the current position; for example, at 90000
                    // ms with offset 0.5 the message carries 60000.
                    PlayerUiHandler.getInstance(CartoonPlayerViewController.getPlayerId(controller))
                        .obtainMessage(20, (int) CartoonPlayerViewController.getPlayer(controller).getCurrentPosition() - (int) (offset * 60 * 1000), 0).sendToTarget();
                } else if (TextUtils.equals(command, "back")) {
                    controller.handleBack();
                } else if (TextUtils.equals(command, "bright_up")) {
                    // Brightness steps are plus or minus 0.1, and bright_max passes 1.0 as the
                    // adjustment.
                    controller.adjustBrightness(0.1f);
                } else if (TextUtils.equals(command, "bright_down")) {
                    controller.adjustBrightness(-0.1f);
                } else if (TextUtils.equals(command, "bright_max")) {
                    controller.adjustBrightness(1.0f);
                } else if (TextUtils.equals(command, "volume_up")) {
                    // Volume moves by one step from the current level; no range check happens
                    // here.
                    PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() + 1);
                } else if (TextUtils.equals(command, "volume_down")) {
                    PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() - 1);
                } else if (TextUtils.equals(command, "volume_max")) {
                    PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getMaxVolume(AppContext.getContext()));
                } else if (TextUtils.equals(command, "playEpisode")) {
                    // optString returns an empty string when the episode key is missing, and that
                    // value is passed on as read.
                    String episodeStr = obj.optString("episode");
                    controller.playEpisodeAt(episodeStr);
                }
            }
        }
    }
}
