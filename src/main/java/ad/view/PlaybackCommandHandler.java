/*
 * Maps JSON remote commands onto the player that belongs to one controller. Pause, resume, next,
 * previous and seeks are sent to the controller's PlayerUiHandler, keyed by its hash code.
 * Brightness, volume and episode commands go to the controller's static helpers and
 * PlayerSettingsUtils. Unknown or empty commands are ignored.
 */
package ad.view;

import android.text.TextUtils;

import app.globals.AppContext;
import app.events3.JsonListener;
import app.player.util.PlayerSettingsUtils;
import app.util6.TextHelper;
import logging.Logger2;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONObject;

class PlaybackCommandHandler implements JsonListener {
    final PadPlayerViewController controller;

    PlaybackCommandHandler(PadPlayerViewController padPlayerViewController) {
        this.controller = padPlayerViewController;
    }

    @Override
    public void onEvent(JSONObject data) {
        if (data != null) {
            // A missing "command" becomes "", which the emptiness check below drops. "number" is
            // only read by the seek branches.
            String command = data.optString("command", "");
            String number = data.optString("number");
            Logger2.log("PadPlayerViewControllerV2", "command is " + command);
            if (!TextUtils.isEmpty(command)) {
                int position;
                if (TextUtils.equals(command, "pause")) {
                    PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).pausePlayback(true, 0, false);
                } else if (TextUtils.equals(command, "start")) {
                    // Only the "start" resume goes through the focus guard. Pause, next and
                    // previous post to the handler directly.
                    LockScreenPlaybackCoordinator.runWithFocusGuard(PadPlayerViewController.getHashCode(this.controller), () -> PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).pausePlayback(false, 0, true));
                } else if (TextUtils.equals(command, "next")) {
                    // "next" posts message 22 with Boolean.TRUE as its object. "previous" posts a
                    // bare message 23.
                    PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).obtainMessage(22, Boolean.TRUE).sendToTarget();
                } else if (TextUtils.equals(command, "previous")) {
                    PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).sendEmptyMessage(23);
                } else if (TextUtils.equals(command, "seek_forward")) {
                    // "number" is the seek step in minutes, at least half a minute
                    float minutes = TextHelper.toFloat(number, 0.5f);
                    // Also catches explicit small or negative values. For example, "0.1" or "-2"
                    // both become a 30-second step.
                    if (minutes < 0.5f) {
                        minutes = 0.5f;
                    }
                    // The player position is in milliseconds and is cast to int before the offset
                    // is added.
                    position = (int) PadPlayerViewController.getVideoPlayer(this.controller).getCurrentPosition();
                    // Message 20 carries the target position in arg1. For example, "number" =
                    // "1.5" at position 40000 gives 40000 + 90000 = 130000.
                    PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).obtainMessage(20, position + (int) (minutes * 60.0f * 1000.0f), 0).sendToTarget();
                } else if (TextUtils.equals(command, "seek_back")) {
                    float minutes = TextHelper.toFloat(number, 0.5f);
                    if (minutes < 0.5f) {
                        minutes = 0.5f;
                    }
                    position = (int) PadPlayerViewController.getVideoPlayer(this.controller).getCurrentPosition();
                    // Same conversion as the forward seek, subtracted. For example, the default
                    // 0.5 at position 50000 gives 20000.
                    PlayerUiHandler.getInstance(PadPlayerViewController.getHashCode(this.controller)).obtainMessage(20, position - (int) (minutes * 60.0f * 1000.0f), 0).sendToTarget();
                } else if (TextUtils.equals(command, "back")) {
                    this.controller.isLocked();
                } else if (TextUtils.equals(command, "bright_up")) {
                    // Brightness steps are passed straight to the controller as ±0.1. "bright_max"
                    // passes 1.0 through the same method.
                    PadPlayerViewController.adjustBrightness(this.controller, 0.1f);
                } else if (TextUtils.equals(command, "bright_down")) {
                    PadPlayerViewController.adjustBrightness(this.controller, -0.1f);
                } else if (TextUtils.equals(command, "bright_max")) {
                    PadPlayerViewController.adjustBrightness(this.controller, 1.0f);
                } else if (TextUtils.equals(command, "volume_up")) {
                    // Volume moves one unit relative to the current level read from
                    // PlayerSettingsUtils. "volume_max" jumps to the maximum reported for the
                    // application context.
                    PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() + 1);
                } else if (TextUtils.equals(command, "volume_down")) {
                    PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() - 1);
                } else if (TextUtils.equals(command, "volume_max")) {
                    PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getMaxVolume(AppContext.getContext()));
                } else if (TextUtils.equals(command, "playEpisode")) {
                    // A missing "episode" field becomes an empty string, which is still handed to
                    // playEpisodeOnUi.
                    String episode = data.optString("episode");
                    PadPlayerViewController.playEpisodeOnUi(this.controller, episode);
                }
            }
        }
    }
}
