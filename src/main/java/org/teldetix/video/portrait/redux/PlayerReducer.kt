/*
 * Computes the player screen's next PlayerState from the current state and one PlayerMessage.
 * reduce hands each message kind to a small private handler, and most handlers replace one field
 * or one nested sub-state with data-class copy. Every handler's result then passes through
 * UIMgrVisibilityDeriver.applyDerivedVisibility before it is returned. A few handlers do more than
 * swap a field: one appends recommended items to the last section, some add or remove entries in
 * the UI and popup collections, and the function-bar handlers keep the three panel flags
 * consistent. The reducer keeps no state of its own between calls.
 */
package org.teldetix.video.portrait.redux

import mvi.core.Reducer
import org.teldetix.video.portrait.redux.state.AdState
import org.teldetix.video.portrait.redux.state.AudioPlayerState
import org.teldetix.video.portrait.redux.state.BabyLockState
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.PlayProgressState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.RecommandVideoState
import org.teldetix.video.portrait.redux.state.UIMgrVisibilityDeriver
import org.teldetix.video.portrait.redux.state.UIMgrVisibilityState
import org.teldetix.video.portrait.redux.state.VideoSection

/**
 * MVI Reducer: 将 Message 映射到新的 State。
 */
class PlayerReducer : Reducer<PlayerState, PlayerMessage> {

    override fun reduce(
        state: PlayerState,
        message: PlayerMessage
    ): PlayerState {
        // This when is used as an expression and has no else branch, so it must cover every
        // PlayerMessage subtype, and a new message type will not compile until it gets a branch
        // here. Internal.RefreshVisibility returns the state as it is, so its only effect is the
        // derivation step below.
        val nextState = when (message) {
            is PlayerMessage.Screen.ChangeScreenMode -> reduceChangeScreenMode(state, message)
            is PlayerMessage.Playback.ChangeCurPlayerInfo -> reduceChangeCurPlayerInfo(state, message)
            is PlayerMessage.Playback.ChangeCurPlaybackState -> reduceChangeCurPlaybackState(state, message)
            is PlayerMessage.PlayerConfig.ChangeSingleLoop -> reduceChangeSingleLoop(state, message)
            is PlayerMessage.VideoList.ChangeEpisodeList -> reduceChangeEpisodeList(state, message)
            is PlayerMessage.VideoList.ChangeVideoSections -> reduceChangeVideoSections(state, message)
            is PlayerMessage.VideoList.ChangeExpandVideoSection -> reduceChangeExpandVideoSection(state, message)
            is PlayerMessage.VideoList.AppendVideoSectionItems -> reduceAppendVideoSectionItems(state, message)
            is PlayerMessage.DownloadPanel.ChangeState -> reduceDownloadPanelState(state, message)
            is PlayerMessage.Playback.UpdateProgress -> reduceUpdateProgress(state, message)
            is PlayerMessage.FeatureConfig.ChangeFavorEnable -> reduceChangeFavorEnable(state, message)
            is PlayerMessage.AudioPlayer.ChangeAudioEpisodeList -> reduceChangeAudioEpisodeList(state, message)
            is PlayerMessage.AudioPlayer.ChangeAudioPoster -> reduceChangeAudioPoster(state, message)
            is PlayerMessage.UIMgr.Show -> reduceUiShow(state, message)
            is PlayerMessage.UIMgr.Hide -> reduceUiHide(state, message)
            is PlayerMessage.UIMgr.Toggle -> reduceUiToggle(state, message)
            is PlayerMessage.UIMgr.Update -> reduceUiUpdate(state, message)
            is PlayerMessage.Ads.ChangeBannerVipAd -> reduceChangeBannerVipAd(state, message)
            is PlayerMessage.Ads.ChangeTitleTagAd -> reduceChangeTitleTagAd(state, message)
            is PlayerMessage.Ads.ChangeVipTip -> reduceChangeVipTip(state, message)
            is PlayerMessage.BabyLock.ChangeState -> reduceChangeBabyLockState(state, message)
            is PlayerMessage.PlayMode.ChangePlayMode -> reduceChangePlayMode(state, message)
            is PlayerMessage.Pip.ChangeIsInPip -> reduceChangeIsInPip(state, message)
            is PlayerMessage.FunctionBar.OpenPanel -> reduceOpenPanel(state, message)
            is PlayerMessage.FunctionBar.ClosePanel -> reduceClosePanel(state, message)
            is PlayerMessage.FunctionBar.CloseAllPanels -> reduceCloseAllPanels(state)
            is PlayerMessage.UserInfo.ChangeLoginState -> reduceChangeLoginState(state, message)
            is PlayerMessage.Language.ChangeLanguageState -> reduceChangeLanguageState(state, message)
            is PlayerMessage.IpCollect.ChangeIpCollectCard -> reduceChangeIpCollectCard(state, message)
            is PlayerMessage.PopupWindow.Show -> reducePopupShow(state, message)
            is PlayerMessage.PopupWindow.Hide -> reducePopupHide(state, message)
            is PlayerMessage.Internal.RefreshVisibility -> state
        }

        // Every branch, including RefreshVisibility, reaches this call, so a handler's output is
        // not yet the final state; the derivation always sees the fully updated fields.
        return UIMgrVisibilityDeriver.applyDerivedVisibility(nextState)
    }

    private fun reduceChangeScreenMode(
        state: PlayerState,
        message: PlayerMessage.Screen.ChangeScreenMode
    ): PlayerState {
        return state.copy(screenMode = message.screenMode)
    }

    private fun reduceChangeCurPlayerInfo(
        state: PlayerState,
        message: PlayerMessage.Playback.ChangeCurPlayerInfo
    ): PlayerState {
        return state.copy(curPlayerInfo = message.playerInfo)
    }

    private fun reduceChangeCurPlaybackState(
        state: PlayerState,
        message: PlayerMessage.Playback.ChangeCurPlaybackState
    ): PlayerState {
        return state.copy(curPlaybackState = message.playbackState)
    }

    /**
     * Only isSingleLoop changes, and copy carries the other playerConfigState fields over.
     */
    private fun reduceChangeSingleLoop(
        state: PlayerState,
        message: PlayerMessage.PlayerConfig.ChangeSingleLoop
    ): PlayerState {
        return state.copy(
            playerConfigState = state.playerConfigState.copy(isSingleLoop = message.isSingleLoop)
        )
    }

    private fun reduceChangeEpisodeList(
        state: PlayerState,
        message: PlayerMessage.VideoList.ChangeEpisodeList
    ): PlayerState {
        // The new list replaces the old one outright and is not merged with it.
        return state.copy(curEpisodeList = message.episodeList)
    }

    /**
     * The whole recommendation state is rebuilt instead of copied, so expandedSection and any
     * other field not passed here fall back to the RecommandVideoState constructor defaults.
     * isFromRepoLoadMore is false here, which separates a full replacement from the append path,
     * where it is true.
     */
    private fun reduceChangeVideoSections(
        state: PlayerState,
        message: PlayerMessage.VideoList.ChangeVideoSections
    ): PlayerState {
        return state.copy(
            curRecommandVideoState = RecommandVideoState(
                sections = message.sections,
                isFromRepoLoadMore = false,
                hasMore = message.hasMore
            )
        )
    }

    /**
     * If there is no recommendation state yet, the ?. call leaves curRecommandVideoState null, and
     * the expanded section is dropped rather than kept for later.
     */
    private fun reduceChangeExpandVideoSection(
        state: PlayerState,
        message: PlayerMessage.VideoList.ChangeExpandVideoSection
    ): PlayerState {
        return state.copy(
            curRecommandVideoState = state.curRecommandVideoState?.copy(
                expandedSection = message.expandedVideoSection
            )
        )
    }

    private fun reduceDownloadPanelState(
        state: PlayerState,
        message: PlayerMessage.DownloadPanel.ChangeState
    ): PlayerState {
        return state.copy(downloadPanelState = message.downloadPanelState)
    }

    /**
     * A fresh PlayProgressState is built from the message's three values, so nothing from the
     * previous progress carries over.
     */
    private fun reduceUpdateProgress(
        state: PlayerState,
        message: PlayerMessage.Playback.UpdateProgress
    ): PlayerState {
        return state.copy(
            curPlayProgressState = PlayProgressState(
                currentPosition = message.currentPosition,
                duration = message.duration,
                bufferPosition = message.bufferPosition
            )
        )
    }

    /**
     * Adds a load-more page to the end of the last existing section. If there is no recommendation
     * state, or it has no sections, there is nothing to append to, and the state comes back
     * unchanged with hasMore not updated. Example: sections [A with 4 items, B with 3] plus 2 new
     * items give [A with 4, B with 5], and earlier sections are never touched.
     */
    private fun reduceAppendVideoSectionItems(
        state: PlayerState,
        message: PlayerMessage.VideoList.AppendVideoSectionItems
    ): PlayerState {
        val curRecommandVideoState = state.curRecommandVideoState ?: return state
        val oldSections = curRecommandVideoState.sections
        if (oldSections.isEmpty()) return state

        var newSections = oldSections
        // An empty page skips this block but still reaches the copy below. The sections stay the
        // same, but isFromRepoLoadMore becomes true and hasMore takes the message's value, so a
        // last empty page can still report that nothing more remains.
        if (message.items.isNotEmpty()) {
            val lastSection = oldSections.last()
            val lastSectionItems = lastSection.items
            // dropLast(1) plus the rebuilt last section forms a new list, so the previous sections
            // list and its last section object are left as they were.
            newSections = oldSections.dropLast(1) + lastSection.copy(items = lastSectionItems + message.items)
        }

        return state.copy(
            curRecommandVideoState = curRecommandVideoState.copy(
                sections = newSections,
                isFromRepoLoadMore = true,
                hasMore = message.hasMore
            ),
        )
    }

    private fun reduceChangeFavorEnable(
        state: PlayerState,
        message: PlayerMessage.FeatureConfig.ChangeFavorEnable
    ): PlayerState {
        return state.copy(
            featureConfigState = state.featureConfigState.copy(
                favorEnable = message.favorEnable
            )
        )
    }

    /**
     * The nested copy changes only curAudioEpisodeList and keeps the poster and any other audio
     * fields; the poster handler below works the same way.
     */
    private fun reduceChangeAudioEpisodeList(
        state: PlayerState,
        message: PlayerMessage.AudioPlayer.ChangeAudioEpisodeList
    ): PlayerState {
        return state.copy(
            audioPlayerState = state.audioPlayerState.copy(curAudioEpisodeList = message.audioEpisodeList)
        )
    }

    private fun reduceChangeAudioPoster(
        state: PlayerState,
        message: PlayerMessage.AudioPlayer.ChangeAudioPoster
    ): PlayerState {
        return state.copy(
            audioPlayerState = state.audioPlayerState.copy(albumPosterUrl = message.posterUrl)
        )
    }

    /**
     * Adds the type to the visible collection. The new UIMgrVisibilityState is built from
     * visibleSet alone, so any other field of that class takes its default. The same holds for
     * Hide, Toggle and Update below.
     */
    private fun reduceUiShow(
        state: PlayerState,
        message: PlayerMessage.UIMgr.Show
    ): PlayerState {
        val newSet = state.uiMgrVisibilityState.visibleSet + message.type
        return state.copy(uiMgrVisibilityState = UIMgrVisibilityState(visibleSet = newSet))
    }

    private fun reduceUiHide(
        state: PlayerState,
        message: PlayerMessage.UIMgr.Hide
    ): PlayerState {
        val newSet = state.uiMgrVisibilityState.visibleSet - message.type
        return state.copy(uiMgrVisibilityState = UIMgrVisibilityState(visibleSet = newSet))
    }

    /**
     * A present type is removed and an absent one is added. Example: with {A, B} visible, toggling
     * B gives {A}, and toggling C gives {A, B, C}.
     */
    private fun reduceUiToggle(
        state: PlayerState,
        message: PlayerMessage.UIMgr.Toggle
    ): PlayerState {
        val currentSet = state.uiMgrVisibilityState.visibleSet
        val newSet = if (message.type in currentSet) {
            currentSet - message.type
        } else {
            currentSet + message.type
        }
        return state.copy(uiMgrVisibilityState = UIMgrVisibilityState(visibleSet = newSet))
    }

    /**
     * The message's collection replaces the current one, so any type it does not list ends up
     * hidden before derivation runs.
     */
    private fun reduceUiUpdate(
        state: PlayerState,
        message: PlayerMessage.UIMgr.Update
    ): PlayerState {
        return state.copy(uiMgrVisibilityState = UIMgrVisibilityState(visibleSet = message.visibleSet))
    }

    /**
     * Each ad handler replaces a single field of adState and keeps the other ad fields through
     * copy.
     */
    private fun reduceChangeBannerVipAd(
        state: PlayerState,
        message: PlayerMessage.Ads.ChangeBannerVipAd
    ): PlayerState {
        return state.copy(adState = state.adState.copy(bannerVipAd = message.data))
    }

    private fun reduceChangeTitleTagAd(
        state: PlayerState,
        message: PlayerMessage.Ads.ChangeTitleTagAd
    ): PlayerState {
        return state.copy(adState = state.adState.copy(titleTagAd = message.data))
    }

    private fun reduceChangeVipTip(
        state: PlayerState,
        message: PlayerMessage.Ads.ChangeVipTip
    ): PlayerState {
        return state.copy(adState = state.adState.copy(vipTip = message.data))
    }

    /**
     * This message can only produce LOCKED or UNLOCKED, whatever the previous lock state was.
     */
    private fun reduceChangeBabyLockState(
        state: PlayerState,
        message: PlayerMessage.BabyLock.ChangeState
    ): PlayerState {
        return state.copy(
            babyLockState = if (message.isLocked) {
                BabyLockState.LOCKED
            } else {
                BabyLockState.UNLOCKED
            }
        )
    }

    private fun reduceChangePlayMode(
        state: PlayerState,
        message: PlayerMessage.PlayMode.ChangePlayMode
    ): PlayerState {
        return state.copy(curPlayMode = message.playMode)
    }

    private fun reduceChangeIsInPip(
        state: PlayerState,
        message: PlayerMessage.Pip.ChangeIsInPip
    ): PlayerState {
        return state.copy(isInPipMode = message.isInPip)
    }

    /**
     * Opening any panel builds a whole new FunctionBarState with only that panel's flag true, so
     * it closes the other two. Example: with DOWNLOAD open, OpenPanel(SETTINGS) leaves only
     * settingsPanelShow true.
     */
    private fun reduceOpenPanel(
        state: PlayerState,
        message: PlayerMessage.FunctionBar.OpenPanel
    ): PlayerState {
        val newFunctionBarState = when (message.panelType) {
            FunctionBarState.PanelType.DOWNLOAD -> FunctionBarState(downloadPanelShow = true, dlnaPanelShow = false, settingsPanelShow = false)
            FunctionBarState.PanelType.DLNA -> FunctionBarState(downloadPanelShow = false, dlnaPanelShow = true, settingsPanelShow = false)
            FunctionBarState.PanelType.SETTINGS -> FunctionBarState(downloadPanelShow = false, dlnaPanelShow = false, settingsPanelShow = true)
        }
        return state.copy(functonBarState = newFunctionBarState)
    }

    /**
     * Closing clears only the named panel's flag and keeps the other two. Closing a panel that is
     * not open gives back an equal FunctionBarState.
     */
    private fun reduceClosePanel(
        state: PlayerState,
        message: PlayerMessage.FunctionBar.ClosePanel
    ): PlayerState {
        val currentFunctionBarState = state.functonBarState
        val newFunctionBarState = when (message.panelType) {
            FunctionBarState.PanelType.DOWNLOAD -> currentFunctionBarState.copy(downloadPanelShow = false)
            FunctionBarState.PanelType.DLNA -> currentFunctionBarState.copy(dlnaPanelShow = false)
            FunctionBarState.PanelType.SETTINGS -> currentFunctionBarState.copy(settingsPanelShow = false)
        }
        return state.copy(functonBarState = newFunctionBarState)
    }

    /**
     * All three panel flags are reset at once by the CLOSED value, whatever was open before.
     */
    private fun reduceCloseAllPanels(state: PlayerState): PlayerState {
        return state.copy(functonBarState = FunctionBarState.CLOSED)
    }

    /**
     * The nested copy changes only isLogin and keeps the other userInfoState fields.
     */
    private fun reduceChangeLoginState(
        state: PlayerState,
        message: PlayerMessage.UserInfo.ChangeLoginState
    ): PlayerState {
        return state.copy(
            userInfoState = state.userInfoState.copy(isLogin = message.isLogin)
        )
    }

    private fun reduceChangeLanguageState(
        state: PlayerState,
        message: PlayerMessage.Language.ChangeLanguageState
    ): PlayerState {
        return state.copy(languageState = message.languageState)
    }

    private fun reduceChangeIpCollectCard(
        state: PlayerState,
        message: PlayerMessage.IpCollect.ChangeIpCollectCard
    ): PlayerState {
        return state.copy(ipCollectCard = message.ipCard)
    }

    /**
     * Unlike the UI manager handlers, which rebuild their state, this handler keeps the rest of
     * popupWindowState through copy and changes only showingPopups.
     */
    private fun reducePopupShow(
        state: PlayerState,
        message: PlayerMessage.PopupWindow.Show
    ): PlayerState {
        val currentPopups = state.popupWindowState.showingPopups
        val newPopups = currentPopups + message.type
        return state.copy(
            popupWindowState = state.popupWindowState.copy(showingPopups = newPopups)
        )
    }

    /**
     * Hiding a type that is not showing leaves the collection's contents as they were.
     */
    private fun reducePopupHide(
        state: PlayerState,
        message: PlayerMessage.PopupWindow.Hide
    ): PlayerState {
        val currentPopups = state.popupWindowState.showingPopups
        val newPopups = currentPopups - message.type
        return state.copy(
            popupWindowState = state.popupWindowState.copy(showingPopups = newPopups)
        )
    }

}
