/*
 * Immutable snapshot of one player's whole state, assembled from sub-states for screen, features,
 * user, playback, ads, panels and popups. As a data class, it is updated by copying with changed
 * fields, and equality compares every field.
 */
package org.teldetix.video.portrait.redux.state

import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

/**
 * Fields without defaults must be supplied when the state is built, while nullable ones stay null
 * until their data is set.
 */
data class PlayerState(
        val hashCode: Int,
        val screenMode: ScreenMode,
        val featureConfigState: FeatureConfigState,
        val userInfoState: UserInfoState,
        val playerConfigState: PlayerConfigState,
        val curPlayMode: PlayModeState,
        val audioPlayerState: AudioPlayerState,
        val curPlaybackState: PlaybackState? = null,
        val curPlayerInfo: PlayerInfo? = null,
        val curPlayProgressState: PlayProgressState? = null,
        val curEpisodeList: List<_B>? = null,
        val curRecommandVideoState: RecommandVideoState? = null,
        val downloadPanelState: DownloadPanelState? = null,
        val uiMgrVisibilityState: UIMgrVisibilityState = UIMgrVisibilityState(),
        val adState: AdState = AdState.EMPTY,
        val msgLayerState: MsgLayerState? = null,
        val babyLockState: BabyLockState,
        val isInPipMode: Boolean,
        val functonBarState: FunctionBarState,
        val languageState: LanguageState? = null,
        val ipCollectCard: Card? = null,
        val popupWindowState: PopupWindowState = PopupWindowState.EMPTY
)
