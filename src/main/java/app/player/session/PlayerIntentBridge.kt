/*
 * Carries a source playback session into a new player screen through intent extras.
 * putRestoreExtras builds the extras from live objects plus an audio flag looked up by source
 * hash. copyRestoreExtras relays the same keys from one intent to the next, and isRestoreFromAudio
 * reads them on the receiving side. Enum fields travel as their names so that
 * PlayerSessionConfig.parseFromIntent can map them back, and the restore policy value makes that
 * parser take the experiment group and source from the intent.
 */
package app.player.session

import android.content.Intent
import app.merch.PlayerSessionManager
import com.velreren.video.child.model.PlayerUIConfig
import org.teldetix.video.mode.PlayData

object PlayerIntentBridge {
    /**
     * 判定 intent 是否请求恢复源会话，且源会话由音频模式激活。
     *
     * @param intent 当前 launch intent
     * @return true 表示恢复源会话且带有音频激活标志
     */
    @JvmStatic
    fun isRestoreFromAudio(intent: Intent?): Boolean {
        // A null intent or an absent policy extra gives false, and the audio flag counts only
        // under the restore policy.
        if (intent == null) return false
        if (!"RESTORE_SOURCE_SESSION".equals(intent.getStringExtra("player_route_policy"))) return false
        return intent.getBooleanExtra("player_source_d_activated_from_audio", false)
    }

    @JvmStatic
    fun putRestoreExtras(
        target: Intent,
        sourceSession: PlayerSessionConfig?,
        sourceHash: Int,
        sourcePlayerData: PlayerUIConfig?,
        playData: PlayData?,
        addCompatKeys: Boolean
    ) {
        // These markers are written even when every optional argument is null, so the receiver
        // always sees a restore request.
        target.putExtra("player_route_policy", "RESTORE_SOURCE_SESSION")
        target.putExtra("player_route_source", "SOURCE_SESSION")
        target.putExtra("player_source_hash", sourceHash)
        // 透传源会话是否由音频模式激活。
        val audioModeActive = PlayerSessionManager.sharedInstance()
            .getPortSessionState(sourceHash)
            ?.isActivatedFromAudio() == true
        // If there is no port session state for this hash, the flag is written as false.
        target.putExtra("player_source_d_activated_from_audio", audioModeActive)

        if (sourceSession != null) {
            // The id goes under both keys. The source key fills sourceSessionId, and the plain key
            // becomes the new sessionId in parseFromIntent, so no counter-based id is generated.
            target.putExtra("player_source_session_id", sourceSession.sessionId)
            target.putExtra("player_session_id", sourceSession.sessionId)
            target.putExtra("player_host_origin", sourceSession.hostOrigin.name)
            target.putExtra("player_source_host", sourceSession.actualHost.name)
            target.putExtra("player_experiment_group", sourceSession.experimentGroup.name)
            target.putExtra("player_experiment_source", sourceSession.experimentSource.name)
        }

        if (sourcePlayerData != null) {
            target.putExtra("player_source_is_edu", sourcePlayerData.isEduPlayer)
            target.putExtra("player_source_is_edu_v2", sourcePlayerData.isEduPlayerV2)
            target.putExtra("player_source_from_type", sourcePlayerData.fromType)
            target.putExtra("player_source_play_mode", sourcePlayerData.playMode)
            target.putExtra("player_source_single_loop", sourcePlayerData.isSingleLoop)
            target.putExtra("player_source_ui_config", sourcePlayerData)
        }

        if (playData != null) {
            target.putExtra("player_source_play_data", playData)
        }

        // The compat keys repeat the same objects under other names, only on request and only for
        // non-null objects.
        if (addCompatKeys) {
            if (sourcePlayerData != null) {
                target.putExtra("playerUIConfig", sourcePlayerData)
            }
            if (playData != null) {
                target.putExtra("playdata", playData)
            }
        }
    }

    @JvmStatic
    fun copyRestoreExtras(source: Intent?, target: Intent, addCompatKeys: Boolean) {
        // No live session objects are needed here: the target is marked as a restore, and then
        // whatever restore keys the source carries are relayed.
        target.putExtra("player_route_policy", "RESTORE_SOURCE_SESSION")
        target.putExtra("player_route_source", "SOURCE_SESSION")
        copyStringExtra(source, target, "player_source_session_id")
        copyStringExtra(source, target, "player_session_id")
        copyStringExtra(source, target, "player_host_origin")
        copyStringExtra(source, target, "player_source_host")
        copyStringExtra(source, target, "player_experiment_group")
        copyStringExtra(source, target, "player_experiment_source")
        copyIntExtra(source, target, "player_source_hash")
        copyBooleanExtra(source, target, "player_source_is_edu")
        copyBooleanExtra(source, target, "player_source_is_edu_v2")
        copyIntExtra(source, target, "player_source_from_type")
        copyIntExtra(source, target, "player_source_play_mode")
        copyBooleanExtra(source, target, "player_source_single_loop")
        // 透传源会话的音频模式激活标志。
        copyBooleanExtra(source, target, "player_source_d_activated_from_audio")

        if (addCompatKeys) {
            // The objects are re-read from their player_source_ keys and written only under the
            // compat keys; a null source or a value of another type is dropped.
            val uiConfig = source?.getSerializableExtra("player_source_ui_config")
            val playData = source?.getSerializableExtra("player_source_play_data")
            if (uiConfig is PlayerUIConfig) {
                target.putExtra("playerUIConfig", uiConfig)
            }
            if (playData is PlayData) {
                target.putExtra("playdata", playData)
            }
        }
    }

    /**
     * Each copy helper writes a key only when the source has it, so absent keys stay absent and
     * hasExtra checks on the target, as in fromIntentWithFallback, still tell a missing key apart.
     */
    private fun copyStringExtra(source: Intent?, target: Intent, key: String) {
        if (source != null && source.hasExtra(key)) {
            target.putExtra(key, source.getStringExtra(key))
        }
    }

    private fun copyBooleanExtra(source: Intent?, target: Intent, key: String) {
        if (source != null && source.hasExtra(key)) {
            target.putExtra(key, source.getBooleanExtra(key, false))
        }
    }

    private fun copyIntExtra(source: Intent?, target: Intent, key: String) {
        if (source != null && source.hasExtra(key)) {
            target.putExtra(key, source.getIntExtra(key, -1))
        }
    }
}
