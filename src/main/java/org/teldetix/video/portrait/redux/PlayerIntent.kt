/*
 * Defines the closed set of intents that the portrait player page can dispatch, grouped into
 * nested sealed families by area, such as the message layer, ads, the download panel, playback,
 * popups and picture-in-picture. Because the hierarchy is sealed, a `when` over PlayerIntent can
 * be exhaustive, and one `is` branch can catch a whole family. Intents without a payload are
 * singleton objects. Intents with a payload are data classes, so two of them with equal fields
 * compare equal.
 */
package org.teldetix.video.portrait.redux

import app.merch.PlayerErrorV2
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import org.teldetix.video.cartoon.download.bean.DownloadCard
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.PlayModeState
import org.teldetix.video.portrait.redux.state.PlaybackState
import org.teldetix.video.portrait.redux.state.PopupWindowType
import org.teldetix.video.portrait.redux.state.VideoSection
import org.velreren.android.corejar.model.AbsBuyInfo
import org.velreren.basecore.card.model.item._AD

/**
 * 竖屏播放页意图（Intent）。
 */
sealed class PlayerIntent {

    sealed class MsgLayer : PlayerIntent(){
        data class ShowMobileDataMsgLabel(val trafficSize: String): MsgLayer()

        object PlayerLoadingLabel: MsgLayer()

        data class PlayerErrV2(val errV2: PlayerErrorV2?): MsgLayer()
    }

    sealed class Language : PlayerIntent() {
        /**
         * Both audio languages travel as plain Ints, so the mapping from each number to a language
         * lies with whatever handles this intent.
         */
        data class UpdateAudioTrackLanguage(val currAudioLanguage: Int, val rareAudioLanguage: Int) : Language()
        object SwitchLanguage : Language()
    }

    sealed class Ads : PlayerIntent() {
        data class UpdateBannerVipAd(val adData: _AD?) : Ads()
        data class UpdateVipTip(val adData: _AD?) : Ads()
        data class UpdateTitleTagAd(val adData: _AD?) : Ads()
        object ClearVipTip : Ads()
        data class ShowBuyVipMsgLabel(val buyInfo: AbsBuyInfo?) : Ads()
    }

    sealed class DownloadPanel: PlayerIntent(){
        /**
         * downloadCard defaults to null, so a caller can switch panels by type alone and pass a
         * card only when one is at hand.
         */
        data class SwitchToPanel(val panelType: Int,
                                 val downloadCard: DownloadCard?= null): DownloadPanel()
        object BackPressed: DownloadPanel()
    }


    sealed class EduV2 : PlayerIntent() {
        object StudyFinished : EduV2()
    }

    sealed class FunctionBar: PlayerIntent(){
        data class OpenPanel(val panelType: FunctionBarState.PanelType): FunctionBar()
        data class ClosePanel(val panelType: FunctionBarState.PanelType): FunctionBar()
        /**
         * Unlike OpenPanel and ClosePanel, which each name one panel type, this carries no type
         * and so addresses every panel at once.
         */
        object CloseAllPanels: FunctionBar()

    }

    sealed class UserInfo : PlayerIntent() {
        data class UpdateLoginState(val isLogin: Boolean) : UserInfo()
    }

    sealed class Playback : PlayerIntent() {
        object EpisodeSwitchRequested : Playback()
        data class ChangeCurPlaybackState(val playbackState: PlaybackState): Playback()
        data class UpdateProgress(val position: Long) : Playback()
        data class ChangeCurPlayerInfo(val playerInfo: PlayerInfo) : Playback()
    }

    sealed class VideoList : PlayerIntent() {
        data class ChangeExpandedVideoSection(val expandedVideoSection: VideoSection?) :
            VideoList()

        object LoadMoreVideoSections : VideoList()
    }

    sealed class PlayerConfig : PlayerIntent() {
        /**
         * The target loop value is passed explicitly, so handling this twice with the same value
         * gives the same result rather than flipping back.
         */
        data class ToggleSingleLoop(val isSingleLoop: Boolean) : PlayerConfig()
    }

    sealed class PlayMode : PlayerIntent() {
        data class ChangePlayMode(val playMode: PlayModeState) : PlayMode()
    }

    sealed class AudioPlayer : PlayerIntent() {
        object UpdateAudioEpisodeList : AudioPlayer()
    }


    // ── 竖版宝宝锁 ──────────────────────────────────────────────
    sealed class BabyLock : PlayerIntent() {
        /**
         * ChangeBabyLock sets the lock to a given value, whereas ToggleBabyLock carries none, so
         * its outcome depends on the lock state at the moment it is handled.
         */
        data class ChangeBabyLock(val isLocked: Boolean) : BabyLock()
        object ToggleBabyLock : BabyLock()
    }

    // ── 调试 ──────────────────────────────────────────────────
    sealed class Debug : PlayerIntent() {
        object SendBingFaMsg : Debug()
    }

    // ── 画中画 ──────────────────────────────────────────────────
    sealed class Pip : PlayerIntent() {
        data class ChangeIsInPip(val isInPip: Boolean) : Pip()
    }

    /**
     * Because the three intents below do not extend Screen, an `is Screen` branch matches none of
     * them, and each one must be matched by its own nested name.
     */
    sealed class Screen : PlayerIntent() {
        // These are nested under Screen but extend PlayerIntent directly.
        data class ChangeActivityOrientation(val requestOrientation: Int) : PlayerIntent()
        data class AdaptActivityOrientation(val isLandSpace: Boolean) : PlayerIntent()

        object InitHomeCoordinatorLayout : PlayerIntent()
    }

    sealed class FeatureConfig : PlayerIntent() {
        data class UpdateFavorEnable(val favorEnable: Boolean) : FeatureConfig()
    }

    sealed class PopupWindow : PlayerIntent() {
        data class Show(val type: PopupWindowType): PopupWindow()
        data class Hide(val type: PopupWindowType): PopupWindow()
    }

    sealed class Internal : PlayerIntent() {
        /**
         * Unlike ChangeCurPlayerInfo, this pairs a PlayerInfo with a session id string in a single
         * intent.
         */
        data class RehydrateSession(val playerInfo: PlayerInfo, val sessionId: String) : Internal()
        object RefreshVisibility : Internal()
    }
}
