/*
 * Builds the initial PlayerState for a player from its UI config and an optional previous state,
 * and takes config snapshots for change detection. createPlayerState carries over the screen mode
 * and baby lock from the previous state. It keeps the playback fields only when asked, and resets
 * the rest or reads it from login, session, and PiP settings. createProfile and isProfileChanged
 * compare the four infrastructure fields of two configs.
 */
package app.playerstate

import app.merch.PlayerSessionManager
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.model.PlayerUIConfig
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.player.PlayerLauncher
import org.teldetix.video.portrait.redux.state.AdState
import org.teldetix.video.portrait.redux.state.AudioPlayerState
import org.teldetix.video.portrait.redux.state.BabyLockState
import org.teldetix.video.portrait.redux.state.FeatureConfigState
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.PlayModeState
import org.teldetix.video.portrait.redux.state.PlayProgressState
import org.teldetix.video.portrait.redux.state.PlaybackState
import org.teldetix.video.portrait.redux.state.PlayerConfigState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.PopupWindowState
import org.teldetix.video.portrait.redux.state.ScreenMode
import org.teldetix.video.portrait.redux.state.UIMgrVisibilityState
import org.teldetix.video.portrait.redux.state.UserInfoState

/**
 * PlayerState 工厂
 */
object PlayerStateFactory {

    /**
     * 创建 PlayerState。
     * @param retainPlayback 为 true 时沿用 prim 的播放状态、播放信息与播放进度，否则置空。
     */
    @JvmStatic
    fun createPlayerState(
        playerId: Int,
        isPortrait: Boolean,
        config: PlayerUIConfig?,
        prim: PlayerState?,
        retainPlayback: Boolean
    ): PlayerState {
        // Only playMode 1 means audio. A null config gives video.
        val isAudio = config?.playMode == 1
        // The previous state's screen mode wins. Without one, portrait gives HalfScreen and
        // landscape gives FullScreen.
        val screenMode = prim?.screenMode ?: if (isPortrait) ScreenMode.HalfScreen else ScreenMode.FullScreen
        // The baby lock is always taken from prim when present, and it falls back to UNLOCKED. The
        // ad, popup and function-bar states always start empty or closed.
        return PlayerState(
            hashCode = playerId,
            screenMode = screenMode,
            featureConfigState = FeatureConfigState(),
            userInfoState = UserInfoState(
                isLogin = CartoonPassportUtils.isLoggedIn()
            ),
            playerConfigState = PlayerConfigState(
                isSingleLoop = PlayerSessionManager.sharedInstance().isSingleLoop2(playerId)
            ),
            curPlayMode = if (isAudio) PlayModeState.Audio else PlayModeState.Video,
            audioPlayerState = AudioPlayerState(),
            // 仅在 retainPlayback 为 true 时沿用旧的播放状态
            curPlaybackState = if (retainPlayback) prim?.curPlaybackState else null,
            curPlayerInfo = if (retainPlayback) prim?.curPlayerInfo else null,
            curPlayProgressState = if (retainPlayback) prim?.curPlayProgressState else null,
            uiMgrVisibilityState = UIMgrVisibilityState(),
            adState = AdState.EMPTY,
            babyLockState = prim?.babyLockState ?: BabyLockState.UNLOCKED,
            isInPipMode = PlayerLauncher.isPipEnabled(),
            functonBarState = FunctionBarState.CLOSED,
            popupWindowState = PopupWindowState.EMPTY
        )
    }

    /** 基础设施配置快照，用于比较配置是否变化 */
    data class InfrastructureProfile(
        val isEduPlayer: Boolean,
        val isEduPlayerV2: Boolean,
        val fromType: Int,
        val playMode: Int
    )

    /**
     * A null config gives false, false, 0 and 0. That matches a config whose fields hold those
     * same values, so the two are not told apart.
     */
    @JvmStatic
    fun createProfile(config: PlayerUIConfig?): InfrastructureProfile =
        InfrastructureProfile(
            isEduPlayer = config?.isEduPlayer == true,
            isEduPlayerV2 = config?.isEduPlayerV2 == true,
            fromType = config?.fromType ?: 0,
            playMode = config?.playMode ?: 0
        )

    /**
     * Data class equality compares all four fields. For example, changing only playMode from 0 to
     * 1 counts as a change.
     */
    @JvmStatic
    fun isProfileChanged(before: InfrastructureProfile, after: InfrastructureProfile): Boolean =
        before != after
}
