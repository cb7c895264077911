/*
 * Turns JSON commands from EventHub into actions on one controller's player. It reads "command",
 * plus "number" for seeks and "episode" for episode play. Pause, start, next, previous and seeks
 * go as PlayerUiHandler messages. back goes to the controller's isLocked. Brightness, volume and
 * episode commands go through the controller's accessors or PlayerSettingsUtils. Null input, an
 * empty or missing command, or an unknown command does nothing.
 */
package org.teldetix.video.cartoon.ui;

import android.text.TextUtils;

import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONObject;

import app.globals.AppContext;
import app.events3.JsonListener;
import logging.DebugLog;
import app.player.util.PlayerSettingsUtils;
import app.util6.TextHelper;

class PlayerCommandListener implements JsonListener {
    final CartoonPlayerViewController2 owner;


    PlayerCommandListener(CartoonPlayerViewController2 controller) {
        owner = controller;
    }


    @Override
    public void onEvent(JSONObject jsonInput) {
        if (jsonInput != null) {
            // Missing "command" gives "", which the isEmpty check below rejects.
            String command = jsonInput.optString("command", "");
            String numberString = jsonInput.optString("number");
            DebugLog.info("CartoonPlayerViewController", "command is " + command);
            if (!TextUtils.isEmpty(command)) {
                int playerIndex = CartoonPlayerViewController2.getPlayerIndex(owner);
                if (TextUtils.equals(command, "pause")) {
                    PlayerUiHandler.getInstance(playerIndex).pausePlayback(true, 0, false);
                } else if (TextUtils.equals(command, "start")) {
                    // Only start is wrapped in the focus guard, and the lambda reads the player
                    // index from the owner again when it runs.
                    LockScreenPlaybackCoordinator.runWithFocusGuard(playerIndex, () -> PlayerUiHandler.getInstance(CartoonPlayerViewController2.getPlayerIndex(owner)).pausePlayback(false, 0, true));
                } else if (TextUtils.equals(command, "next")) {
                    // next sends message 22 with TRUE, and previous sends empty message 23.
                    PlayerUiHandler.getInstance(playerIndex).obtainMessage(22, Boolean.TRUE).sendToTarget();
                } else if (TextUtils.equals(command, "previous")) {
                    PlayerUiHandler.getInstance(playerIndex).sendEmptyMessage(23);
                } else if (TextUtils.equals(command, "seek_forward")) {
                    // number is a count of minutes turned into milliseconds. "2" moves 2 x 60 x
                    // 1000 = 120000 ms. A missing, unparsable or value up to 0.5 becomes 0.5,
                    // which is 30000 ms.
                    float speedSetting = TextHelper.toFloat(numberString, 0.5f);
                    if (speedSetting <= 0.5f) {
                        speedSetting = 0.5f;
                    }
                    // The target position is computed from the presenter's current position and
                    // sent as arg1 of message 20. seek_back below subtracts the same offset.
                    PlayerUiHandler.getInstance(playerIndex).obtainMessage(20, (int) CartoonPlayerViewController2.getPlayer(owner).getCurrentPosition() + (int) (speedSetting * 60.0f * 1000.0f), 0).sendToTarget();
                } else if (TextUtils.equals(command, "seek_back")) {
                    float speedSetting = TextHelper.toFloat(numberString, 0.5f);
                    if (speedSetting <= 0.5f) {
                        speedSetting = 0.5f;
                    }
                    PlayerUiHandler.getInstance(playerIndex).obtainMessage(20, (int) CartoonPlayerViewController2.getPlayer(owner).getCurrentPosition() - (int) (speedSetting * 60.0f * 1000.0f), 0).sendToTarget();
                } else if (TextUtils.equals(command, "back")) {
                    // The consumed result of the back handling is not used here.
                    owner.isLocked();
                } else {
                    // Brightness steps are +0.1, -0.1 and +1.0 added to the current value. Each
                    // returns at once.
                    if (TextUtils.equals(command, "bright_up")) {
                        CartoonPlayerViewController2.changeBrightness(owner, 0.1f);
                        return;
                    }
                    if (TextUtils.equals(command, "bright_down")) {
                        CartoonPlayerViewController2.changeBrightness(owner, -0.1f);
                        return;
                    }
                    if (TextUtils.equals(command, "bright_max")) {
                        CartoonPlayerViewController2.changeBrightness(owner, 1.0f);
                        return;
                    }

                    if (TextUtils.equals(command, "volume_up")) {
                        // Volume moves one step from the current level, and volume_max sets the
                        // maximum reported for the app context.
                        PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() + 1);
                    } else if (TextUtils.equals(command, "volume_down")) {
                        PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() - 1);
                    } else if (TextUtils.equals(command, "volume_max")) {
                        PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getMaxVolume(AppContext.getAppContext()));
                    } else if (TextUtils.equals(command, "playEpisode")) {
                        // The episode is a one-based string, converted to an index by
                        // playEpisodeByNumber.
                        String episodeNo = jsonInput.optString("episode");
                        CartoonPlayerViewController2.playEpisode(owner, episodeNo);
                    }

                }
            }
        }
    }
}
