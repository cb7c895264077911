/*
 * Dispatches JSON commands to the controller's player: pause and start, next and previous, seeks,
 * back, brightness, volume and playing a given episode. The "command" field picks the action,
 * while "number" and "episode" carry its argument. Play, pause, navigation and seeks go through
 * PlayerUiHandler for the controller's player id. Volume goes through PlayerSettingsUtils, and
 * brightness and episode changes go through static helpers on the controller.
 */
package app.player.episode;

import android.text.TextUtils;

import app.globals.AppContext;

import app.events3.JsonListener;

import logging.Logger2;

import app.player.util.PlayerSettingsUtils;

import app.util6.TextHelper;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONObject;

/**
 * Handles playback commands received as JSON.
 */
class PlayerCommandCallback implements JsonListener {

    private final EduV2PlayerViewController outer;

    PlayerCommandCallback(EduV2PlayerViewController outer) { this.outer = outer; }

    @Override
    public void onEvent(JSONObject jsonObject) {
        if (jsonObject == null) return;

        // Defaults to empty, so a missing command is still logged and then dropped by the empty
        // check below.
        String command = jsonObject.optString("command", "");
        // Read for every command but used only by the two seek branches.
        String number = jsonObject.optString("number");
        Logger2.log("EduV2PlayerViewController", "command is " + command);
        if (TextUtils.isEmpty(command)) return;

        if (TextUtils.equals(command, "pause")) {
            PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).pausePlayback(true, 0, false);
        } else if (TextUtils.equals(command, "start")) {
            // Only "start" runs under the focus guard. "pause" calls the handler directly.
            LockScreenPlaybackCoordinator.runWithFocusGuard(EduV2PlayerViewController.getPlayerId(outer),
                () -> PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).pausePlayback(false, 0, true));
        } else if (TextUtils.equals(command, "next")) {
            PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).obtainMessage(0x16, Boolean.TRUE).sendToTarget();
        } else if (TextUtils.equals(command, "previous")) {
            PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).sendEmptyMessage(0x17);
        } else if (TextUtils.equals(command, "seek_forward")) {
            // The seek length is in minutes and never below 0.5 because of Math.max. For example,
            // number "2" gives 2*60*1000 = 120000 ms added to the current position, and "0.2" is
            // raised to 0.5, giving 30000 ms.
            float seekMinutes = Math.max(TextHelper.toFloat(number, 0.5F), 0.5F);
            PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).obtainMessage(20,
                (int) EduV2PlayerViewController.getPlayerControl(outer).getCurrentPosition() + (int) (seekMinutes * 60 * 1000), 0).sendToTarget();
        } else if (TextUtils.equals(command, "seek_back")) {
            // Same length rule as seek_forward, but subtracted: a number of "1" moves the target
            // 60000 ms back from the current position.
            float seekMinutes = Math.max(TextHelper.toFloat(number, 0.5F), 0.5F);
            PlayerUiHandler.getInstance(EduV2PlayerViewController.getPlayerId(outer)).obtainMessage(20,
                (int) EduV2PlayerViewController.getPlayerControl(outer).getCurrentPosition() - (int) (seekMinutes * 60 * 1000), 0).sendToTarget();
        } else if (TextUtils.equals(command, "back")) {
            outer.goBack();
        } else if (TextUtils.equals(command, "bright_up")) {
            // Each step is a delta of 0.1; bright_max passes a delta of 1 rather than an absolute
            // level.
            EduV2PlayerViewController.applyBrightnessDelta(outer, 0.1F);
        } else if (TextUtils.equals(command, "bright_down")) {
            EduV2PlayerViewController.applyBrightnessDelta(outer, -0.1F);
        } else if (TextUtils.equals(command, "bright_max")) {
            EduV2PlayerViewController.applyBrightnessDelta(outer, 1F);
        } else if (TextUtils.equals(command, "volume_up")) {
            // Volume moves one step from the value currently read; bounds are left to
            // PlayerSettingsUtils.
            PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() + 1);
        } else if (TextUtils.equals(command, "volume_down")) {
            PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() - 1);
        } else if (TextUtils.equals(command, "volume_max")) {
            PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getMaxVolume(AppContext.getContext()));
        } else if (TextUtils.equals(command, "playEpisode")) {
            // The episode id comes from a separate "episode" field, not from "number".
            String aid = jsonObject.optString("episode");
            EduV2PlayerViewController.playEpisodeFor(outer, aid);
        }
    }
}
