/*
 * Defines the closed set of typed messages that describe state changes for a player: popups, UI
 * manager visibility, login, playback progress, video lists, ads, function-bar panels, locks,
 * picture-in-picture, screen mode, audio, language, download panel and play mode. Each area is its
 * own sealed family under one sealed root. Data classes give value equality on their payloads, and
 * payload-free messages are singleton objects. Because every family is sealed, the compiler can
 * check a `when` over PlayerMessage or over one family for exhaustiveness, so a new subclass must
 * be handled by every such exhaustive `when`.
 */
package org.teldetix.video.portrait.redux

import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import org.teldetix.video.portrait.redux.state.BannerVipAdData
import org.teldetix.video.portrait.redux.state.DownloadPanelState
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.LanguageState
import org.teldetix.video.portrait.redux.state.PlayModeState
import org.teldetix.video.portrait.redux.state.PlaybackState
import org.teldetix.video.portrait.redux.state.PopupWindowType
import org.teldetix.video.portrait.redux.state.ScreenMode
import org.teldetix.video.portrait.redux.state.TitleTagAdData
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.teldetix.video.portrait.redux.state.VideoSection
import org.teldetix.video.portrait.redux.state.VipTipData
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

sealed class PlayerMessage {

    sealed class PopupWindow : PlayerMessage() {
        data class Show(val type: PopupWindowType) : PopupWindow()
        data class Hide(val type: PopupWindowType) : PopupWindow()
    }

    sealed class UIMgr : PlayerMessage() {
        /**
         * Toggle, Show and Hide each name a single UIMgrType, whereas Update carries a whole set
         * of types at once.
         */
        data class Toggle(val type: UIMgrType) : UIMgr()
        data class Show(val type: UIMgrType) : UIMgr()
        data class Hide(val type: UIMgrType) : UIMgr()
        data class Update(val visibleSet: Set<UIMgrType>) : UIMgr()
    }

    sealed class UserInfo : PlayerMessage() {
        data class ChangeLoginState(val isLogin: Boolean) : UserInfo()
    }

    sealed class Playback : PlayerMessage() {
        data class ChangeCurPlaybackState(val playbackState: PlaybackState) : Playback()
        data class ChangeCurPlayerInfo(val playerInfo: PlayerInfo) : Playback()
        /**
         * The three Long values travel in one message, so position, duration and buffered position
         * arrive together; no range or ordering check is made on them here.
         */
        data class UpdateProgress(
            val currentPosition: Long,
            val duration: Long,
            val bufferPosition: Long
        ) : Playback()
    }

    sealed class PlayerConfig : PlayerMessage() {
        data class ChangeSingleLoop(val isSingleLoop: Boolean) : PlayerConfig()
    }

    sealed class VideoList : PlayerMessage() {
        /**
         * hasMore defaults to true, so a sender that omits it reports that more sections can
         * follow.
         */
        data class ChangeVideoSections(
            val sections: List<VideoSection>,
            val hasMore: Boolean = true
        ) : VideoList()
        /**
         * Unlike ChangeVideoSections, hasMore has no default here, so every append must state
         * whether more items follow.
         */
        data class AppendVideoSectionItems(val items: List<_B>, val hasMore: Boolean) : VideoList()
        data class ChangeEpisodeList(val episodeList: List<_B>) : VideoList()
        /**
         * The parameter is nullable, so a message can carry no expanded section at all.
         */
        data class ChangeExpandVideoSection(val expandedVideoSection: VideoSection?) : VideoList()
    }

    sealed class Ads : PlayerMessage() {
        /**
         * Each ad payload in this family is nullable, which lets one message type both set and
         * clear its data.
         */
        data class ChangeVipTip(val data: VipTipData?) : Ads()
        data class ChangeBannerVipAd(val data: BannerVipAdData?) : Ads()
        data class ChangeTitleTagAd(val data: TitleTagAdData?) : Ads()
    }

    sealed class FunctionBar : PlayerMessage() {
        data class OpenPanel(val panelType: FunctionBarState.PanelType) : FunctionBar()
        data class ClosePanel(val panelType: FunctionBarState.PanelType) : FunctionBar()
        /**
         * A singleton object because it carries no payload; every instance is the same object.
         */
        object CloseAllPanels : FunctionBar()
    }

    sealed class BabyLock : PlayerMessage() {
        data class ChangeState(val isLocked: Boolean) : BabyLock()
    }

    sealed class Pip : PlayerMessage() {
        data class ChangeIsInPip(val isInPip: Boolean) : Pip()
    }

    sealed class Screen : PlayerMessage() {
        data class ChangeScreenMode(val screenMode: ScreenMode) : Screen()
    }

    sealed class AudioPlayer : PlayerMessage() {
        data class ChangeAudioPoster(val posterUrl: String?) : AudioPlayer()
        /**
         * Both audio payloads are nullable, so a poster or episode list can be sent as absent.
         */
        data class ChangeAudioEpisodeList(val audioEpisodeList: List<_B>?) : AudioPlayer()
    }

    sealed class FeatureConfig : PlayerMessage() {
        data class ChangeFavorEnable(val favorEnable: Boolean) : FeatureConfig()
    }

    sealed class Internal : PlayerMessage() {
        /**
         * Like CloseAllPanels, this is a payload-free singleton message.
         */
        object RefreshVisibility : Internal()
    }

    sealed class DownloadPanel : PlayerMessage() {
        /**
         * The downloadPanelState payload may be null.
         */
        data class ChangeState(val downloadPanelState: DownloadPanelState?) : DownloadPanel()
    }

    sealed class Language : PlayerMessage() {
        data class ChangeLanguageState(val languageState: LanguageState?) : Language()
    }

    sealed class PlayMode : PlayerMessage() {
        data class ChangePlayMode(val playMode: PlayModeState) : PlayMode()
    }
    sealed class IpCollect : PlayerMessage() {
        /**
         * The Card payload may be null.
         */
        data class ChangeIpCollectCard(val ipCard: Card?) : IpCollect()
    }
}
