/*
 * Maps JSON commands from JsonListener.onEvent onto the controller's player. Pause and resume go
 * through PlayerUiHandler.pausePlayback, next, previous and seeks go out as handler messages, and
 * back, brightness-named, volume and episode commands call the controller or PlayerSettingsUtils.
 * Each event carries a "command" string and optionally "number" and "episode"; the first matching
 * branch acts and no other runs. Null events, empty commands and unrecognised commands do nothing.
 */
package app.player.panel;

import android.text.TextUtils;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONObject;

import app.globals.AppContext;
import app.events3.JsonListener;
import logging.Logger2;
import app.player.util.PlayerSettingsUtils;
import app.util6.TextHelper;

class CommandHandler implements JsonListener {
    final PortCartoonPlayerViewController outer;

    CommandHandler(PortCartoonPlayerViewController controller) {
        this.outer = controller;
    }

    @Override
    public void onEvent(JSONObject json) {
        if (json == null) {
            return;
        }
        // The "" default sends an event with no "command" key into the empty check below, so it
        // returns without acting.
        String command = json.optString("command", "");
        // Read for every event, but only the two seek branches use it, as a step length in
        // minutes.
        String number = json.optString("number");
        Logger2.i("PortCartoonPlayerViewController", "command is " + command);
        if (TextUtils.isEmpty(command)) {
            return;
        }
        if (TextUtils.equals(command, "pause")) {
            // Pause passes (true, 0, false), while resume below passes (false, 0, true) and runs
            // inside runWithFocusGuard.
            PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).pausePlayback(true, 0, false);
            return;
        }
        if (TextUtils.equals(command, "start")) {
            LockScreenPlaybackCoordinator.runWithFocusGuard(PortCartoonPlayerViewController.getPlayerId(this.outer), () -> {
                PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).pausePlayback(false, 0, true);
            });
            return;
        }
        if (TextUtils.equals(command, "next")) {
            // "next" sends message 22 with Boolean.TRUE as its object; "previous" sends message 23
            // with no payload.
            PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).obtainMessage(22, Boolean.TRUE).sendToTarget();
            return;
        }
        if (TextUtils.equals(command, "previous")) {
            PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).sendEmptyMessage(23);
            return;
        }
        if (TextUtils.equals(command, "seek_forward")) {
            // A parsed value below 0.5, and the 0.5 fallback, both give at least half a minute.
            // Example: number "2" gives 2 * 60 * 1000 = 120000 ms, so from 30000 ms the target is
            // 150000 ms, sent as arg1 of message 20.
            float max = Math.max(TextHelper.toFloat(number, 0.5f), 0.5f);
            int targetPosition = (int) PortCartoonPlayerViewController.getPlayerControl(this.outer).getCurrentPosition() + (int) (max * 60.0f * 1000.0f);
            PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).obtainMessage(20, targetPosition, 0).sendToTarget();
            return;
        }
        if (TextUtils.equals(command, "seek_back")) {
            float max = Math.max(TextHelper.toFloat(number, 0.5f), 0.5f);
            // There is no lower clamp here: at 10000 ms with the 0.5 minimum, the target is 10000
            // - 30000 = -20000, which is sent unchanged.
            int targetPosition = (int) PortCartoonPlayerViewController.getPlayerControl(this.outer).getCurrentPosition() - (int) (max * 60.0f * 1000.0f);
            PlayerUiHandler.getInstance(PortCartoonPlayerViewController.getPlayerId(this.outer)).obtainMessage(20, targetPosition, 0).sendToTarget();
            return;
        }
        if (TextUtils.equals(command, "back")) {
            this.outer.goBack();
            return;
        }
        if (TextUtils.equals(command, "bright_up")) {
            // The three bright_* commands all go to changeVolumeBy, with deltas of +0.1, -0.1 and
            // +1.0.
            PortCartoonPlayerViewController.changeVolumeBy(this.outer, 0.1f);
            return;
        }
        if (TextUtils.equals(command, "bright_down")) {
            PortCartoonPlayerViewController.changeVolumeBy(this.outer, -0.1f);
            return;
        }
        if (TextUtils.equals(command, "bright_max")) {
            PortCartoonPlayerViewController.changeVolumeBy(this.outer, 1.0f);
            return;
        }
        if (TextUtils.equals(command, "volume_up")) {
            // Volume moves one step from the current value, with no bound check in this method.
            PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() + 1);
            return;
        }
        if (TextUtils.equals(command, "volume_down")) {
            // The rest of the chain uses else-if instead of early returns, which gives the same
            // first-match behaviour.
            PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() - 1);
        } else if (TextUtils.equals(command, "volume_max")) {
            PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getMaxVolume(AppContext.getContext()));
        } else if (TextUtils.equals(command, "playEpisode")) {
            // optString returns "" when "episode" is absent, and that value is passed on as is.
            String episode = json.optString("episode");
            PortCartoonPlayerViewController.playEpisodeFor(this.outer, episode);
        }
    }
}
