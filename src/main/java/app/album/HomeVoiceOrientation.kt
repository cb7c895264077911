/*
 * Sets screen orientation for a player started from a home voice launch. applyLaunchOrientation
 * forces sensor landscape when the intent's PlayerUIConfig and its flag extra mark a landscape
 * start. updateOrientation later asks PlayerUiHandler for a delayed refresh, message 1 or 2 after
 * 500 ms, based on play mode, looping and the current orientation. Both methods use the same
 * intent check, so the launch extras must stay on the activity's intent for updateOrientation to
 * see them.
 */
package app.album

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import logging.LogHolder
import app.merch.PlayDataCenter
import app.merch.PlayerSessionManager
import com.velreren.video.child.model.PlayerUIConfig
import org.teldetix.video.cartoon.ui.PlayerUiHandler

object HomeVoiceOrientation {

    @JvmStatic
    fun applyLaunchOrientation(activity: Activity, intent: Intent?) {
        if (!isLandscapeFromIntent(intent)) {
            return
        }
        LogHolder.print("HomeVoiceOrientation", "applyLaunchOrientation=LANDSCAPE")
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    @JvmStatic
    fun updateOrientation(activity: Activity, playerId: Int) {
        // isMode2 holds only when getPlayMode2 returns 1 for this player.
        val isMode2 = PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1
        val isLooping = PlayDataCenter.getInstance(playerId).isLooping

        val hasVoiceResult = hasVoiceSearchResult(activity)
        // Mode 2 in landscape always sends refresh 1. Otherwise, a looping player in landscape
        // also sends 1. A portrait activity that was neither launched as voice landscape nor given
        // voice search results sends 2, and every other case sends nothing.
        if (!isMode2 || !activity.isLandscape()) {
            if (isLooping && activity.isLandscape()) {
                PlayerUiHandler.getInstance(playerId).sendRefreshDelayed(1, 500)
                return
            }
            val fromHomeVoice = isLandscapeFromIntent(activity.intent)
            if (!fromHomeVoice && !hasVoiceResult && activity.isPortrait()) {
                PlayerUiHandler.getInstance(playerId).sendRefreshDelayed(2, 500)
            }
            return
        }
        PlayerUiHandler.getInstance(playerId).sendRefreshDelayed(1, 500)
        return
    }

    @JvmStatic
    fun isLandscapeStart(fromType: Int, playMode: Int, startLandscape: Boolean): Boolean {
        // All three must hold. For example, the flag set with fromType 10 and playMode 1 gives
        // false.
        return startLandscape && fromType == 10 && playMode == 0
    }

    private fun isLandscapeFromIntent(intent: Intent?): Boolean {
        // A null intent, a missing playerUIConfig extra or an extra of another type yields false.
        val config = intent?.getSerializableExtra("playerUIConfig") as? PlayerUIConfig ?: return false
        return isLandscapeStart(
            config.fromType,
            config.playMode,
            intent?.getBooleanExtra("home_voice_start_landscape", false) ?: false
        )
    }

    // 无 intent 时为 false；否则两个语音搜索参数均非空时为 true
    private fun hasVoiceSearchResult(activity: Activity): Boolean {
        val intent = activity.intent ?: return false
        val result = intent.getStringExtra("voiceSearchResult")
        val txt = intent.getStringExtra("voiceSearchTxt")
        // Both extras must be present and non-empty to count as true.
        return !result.isNullOrEmpty() && !txt.isNullOrEmpty()
    }
}
