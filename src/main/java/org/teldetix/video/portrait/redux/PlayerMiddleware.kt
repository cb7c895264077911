/*
 * Turns each player intent into store messages that update PlayerState and into one-shot
 * PortraitEvent labels for the view, sometimes after reading current state or calling the
 * repositories and video controller held in dependencies. execute dispatches by intent type to a
 * private handler, and many handlers just forward the intent's payload as one message or label.
 * changeCurPlayerInfo and rehydrateSession first send the new player info, then rebind the
 * episode, recommendation and audio sources through bindPlayerCallbacks, whose repository
 * callbacks send further messages later. Some handlers also write to shared singletons keyed by
 * state.hashCode, such as PlayerSessionManager and PlayerUiHandler.
 */
package org.teldetix.video.portrait.redux

import app.merch.PlayerSessionManager

import com.iqiyi.video.qyplayersdk.model.PlayerInfo

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import app.album.ReduxBizLogger
import app.album.EpisodeUtils
import app.album.PlayerAlbumHelper

import whitelist.BizWhitelist

import app.playback.PlayerStatisticsHelper

import app.talvadex.PlayerTimeRecorder

import app.util9.DateUtil

import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.mode.PlayData
import org.teldetix.video.portrait.redux.state.BannerVipAdData
import org.teldetix.video.portrait.redux.state.DownloadPanelState
import org.teldetix.video.portrait.redux.state.FunctionBarState
import org.teldetix.video.portrait.redux.state.LanguageState
import org.teldetix.video.portrait.redux.state.LanguageType
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.ScreenMode
import org.teldetix.video.portrait.redux.state.TitleTagAdData
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.teldetix.video.portrait.redux.state.VipTipData
import org.velreren.basecore.card.model.item._B

import com.velreren.video.child.passport.CartoonPassportUtils

import playback2.PlayerDependencies

import mvi.core.StoreExecutor

/**
 * 播放器 Redux 中间件
 */
class PlayerMiddleware(
    private val dependencies: PlayerDependencies
) : StoreExecutor<PlayerIntent, PlayerState, PlayerMessage, PortraitEvent>() {

    /**
     * getState is passed on as a function, not a snapshot, so a handler can read state at the
     * moment it needs it, including inside repository callbacks that run after execute has
     * returned.
     */
    override fun execute(intent: PlayerIntent, getState: () -> PlayerState) {
        when (intent) {
            is PlayerIntent.Screen.AdaptActivityOrientation -> {
                adaptActivityOrientation(getState, intent)
            }

            is PlayerIntent.Screen.ChangeActivityOrientation -> {
                changeActivityOrientation(intent)
            }

            is PlayerIntent.Screen.InitHomeCoordinatorLayout -> {
                initHomeCoordinator()
            }

            is PlayerIntent.Debug.SendBingFaMsg -> {
                sendBingFaMsg()
            }

            is PlayerIntent.Playback.ChangeCurPlayerInfo -> {
                changeCurPlayerInfo(intent, getState)
            }

            is PlayerIntent.Playback.ChangeCurPlaybackState -> {
                changeCurPlaybackState(intent)
            }

            is PlayerIntent.Playback.UpdateProgress -> {
                updateProgress(intent)
            }

            is PlayerIntent.Playback.EpisodeSwitchRequested -> {
                // Requesting an episode switch changes no state here; it only raises ActionEventB
                // for the view.
                sendLabel(PortraitEvent.ActionEventB)
            }

            is PlayerIntent.DownloadPanel.BackPressed -> {
                handleDownloadPanelBack(getState)
            }

            is PlayerIntent.DownloadPanel.SwitchToPanel -> {
                switchToDownloadPanel(intent)
            }

            is PlayerIntent.FeatureConfig.UpdateFavorEnable -> {
                updateFavorEnable(intent)
            }

            is PlayerIntent.AudioPlayer.UpdateAudioEpisodeList -> {
                updateAudioEpisodeList(getState)
            }

            is PlayerIntent.PlayerConfig.ToggleSingleLoop -> {
                toggleSingleLoop(intent, getState)
            }

            is PlayerIntent.Ads.UpdateBannerVipAd -> {
                updateBannerVipAd(intent)
            }

            is PlayerIntent.Ads.ClearVipTip -> {
                clearVipTip()
            }

            is PlayerIntent.Ads.UpdateTitleTagAd -> {
                updateTitleTagAd(intent)
            }

            is PlayerIntent.Ads.UpdateVipTip -> {
                updateVipTip(intent, getState)
            }

            is PlayerIntent.Ads.ShowBuyVipMsgLabel -> {
                showBuyVipMsgLabel(intent)
            }

            is PlayerIntent.MsgLayer.PlayerLoadingLabel -> {
                showLoadingLabel()
            }

            is PlayerIntent.MsgLayer.PlayerErrV2 -> {
                onPlayerError(intent)
            }

            is PlayerIntent.MsgLayer.ShowMobileDataMsgLabel -> {
                showMobileDataMsgLabel(intent)
            }

            is PlayerIntent.BabyLock.ChangeBabyLock -> {
                changeBabyLock(intent)
            }

            is PlayerIntent.BabyLock.ToggleBabyLock -> {
                toggleBabyLock(getState)
            }

            is PlayerIntent.PlayMode.ChangePlayMode -> {
                changePlayMode(intent)
            }

            is PlayerIntent.Pip.ChangeIsInPip -> {
                changeIsInPip(intent)
            }

            is PlayerIntent.FunctionBar.OpenPanel -> {
                openPanel(intent)
            }

            is PlayerIntent.FunctionBar.ClosePanel -> {
                closePanel(intent)
            }

            is PlayerIntent.FunctionBar.CloseAllPanels -> {
                closeAllPanels()
            }

            is PlayerIntent.UserInfo.UpdateLoginState -> {
                updateLoginState(intent)
            }

            is PlayerIntent.Language.UpdateAudioTrackLanguage -> {
                updateAudioTrackLanguage(getState, intent)
            }

            is PlayerIntent.Language.SwitchLanguage -> {
                switchLanguage(getState)
            }

            is PlayerIntent.EduV2.StudyFinished -> {
                onStudyFinished(getState)
            }

            is PlayerIntent.VideoList.ChangeExpandedVideoSection -> {
                changeExpandedVideoSection(intent)
            }

            is PlayerIntent.VideoList.LoadMoreVideoSections -> {
                loadMoreVideoSections()
            }

            is PlayerIntent.PopupWindow.Show -> {
                showPopupWindow(intent)
            }

            is PlayerIntent.PopupWindow.Hide -> {
                hidePopupWindow(intent)
            }

            is PlayerIntent.Internal.RefreshVisibility -> {
                refreshVisibility()
            }

            is PlayerIntent.Internal.RehydrateSession -> {
                rehydrateSession(intent, getState)
            }
        }
    }

    /**
     * Passing the session id turns on completion tracking in bindPlayerCallbacks, which ends with
     * a SessionRehydrateReady label for that id.
     */
    private fun rehydrateSession(intent: PlayerIntent.Internal.RehydrateSession, getState: () -> PlayerState) {
        // This state is captured before the new player info is sent; bindPlayerCallbacks reads
        // only hashCode and audio player visibility from it, and it rereads state for the final
        // readiness check.
        val state = getState()
        // 先写入新的播放信息
        sendMessage(PlayerMessage.Playback.ChangeCurPlayerInfo(intent.playerInfo))
        // 重新绑定集数、推荐、合集和音频等依赖播放信息的数据源
        bindPlayerCallbacks(state = state, info = intent.playerInfo,afterRehydrateSessionId = intent.sessionId, getState = getState)
    }

    private fun sendBingFaMsg() {
        sendLabel(PortraitEvent.ActionEventF)
    }

    private fun showBuyVipMsgLabel(intent: PlayerIntent.Ads.ShowBuyVipMsgLabel) {
        sendLabel(PortraitEvent.ShowBuyVipMsg(buyInfo = intent.buyInfo))
    }

    private fun showLoadingLabel() {
        sendLabel(PortraitEvent.ShowLoadingLabel)
    }

    private fun onPlayerError(intent: PlayerIntent.MsgLayer.PlayerErrV2) {
        sendLabel(PortraitEvent.ShowErrorMsg(intent.errV2))
    }

    /**
     * Starts the episode request, the recommendation section load and, when the audio player is
     * visible, the audio episode fetch, each answering through a callback that sends messages.
     * Without afterRehydrateSessionId both trackers stay null, so partReady?.decrementAndGet() ==
     * 0 compares null with 0 and no readiness label is ever sent.
     */
    private fun bindPlayerCallbacks(
        state: PlayerState,
        info: PlayerInfo,
        afterRehydrateSessionId: String? = null,
        getState: () -> PlayerState
    ) {
        // 需等待集数列表与推荐两路回调
        val partReady: AtomicInteger? = afterRehydrateSessionId?.let { AtomicInteger(2) }
        // Atomics keep the count and the flag consistent if the two callbacks run on different
        // threads.
        val allSuccuess: AtomicBoolean? = afterRehydrateSessionId?.let { AtomicBoolean(true) }

        /**
         * 绑定后执行session初始化，然后向View层发送初始化完成的事件
         */
        val onSessionPartReady: (Boolean) -> Unit = { partSuccess ->
            // 任一失败则标记整次 session 初始化失败
            if (!partSuccess) {
                // The flag only ever goes from true to false, so the outcome does not depend on
                // which of the two callbacks finishes first.
                allSuccuess?.set(false)
            }

            // 等待所有 session 初始化请求完成后，再决定 rehydrate 是否成功
            if (partReady?.decrementAndGet() == 0) {
                // 再检查最新的state，这里是最后的状态了
                val latestState = getState()
                // Example: the episode callback brings a non-empty list and moves the counter from
                // 2 to 1, then the section callback brings no sections, clears the flag and moves
                // it to 0, so the label reports false even if every state field is set. A callback
                // that fires again moves the counter below zero, so the label is sent at most
                // once. The fallback to an empty id never applies, because the counter exists only
                // when the id is non-null.
                val ok = allSuccuess?.get() == true &&
                        latestState.curPlayerInfo != null &&
                        latestState.curPlaybackState != null &&
                        latestState.curPlayProgressState != null &&
                        latestState.curEpisodeList != null &&
                        latestState.curRecommandVideoState != null

                // 通知本次 session 初始化完成
                sendLabel(
                    PortraitEvent.SessionRehydrateReady(
                        sessionId = afterRehydrateSessionId ?: "",
                        requiredStateReady = ok
                    )
                )
            }
        }

        // 集数列表、追剧Card
        dependencies.episodeRepo.requestEpisodes(
            state.hashCode,
            info
        ) { episodeList, ipCollectCard, isFavorEnableFromStore ->
            sendMessage(PlayerMessage.VideoList.ChangeEpisodeList(episodeList?.filterNotNull() ?: emptyList()))
            // These messages go out before onSessionPartReady is called, so the readiness check
            // that rereads state runs after they have been issued.
            sendMessage(PlayerMessage.FeatureConfig.ChangeFavorEnable(isFavorEnableFromStore))
            sendMessage(PlayerMessage.IpCollect.ChangeIpCollectCard(ipCollectCard))
            sendLabel(PortraitEvent.ActionEventC)

            // A null list is stored as an empty list above, yet both null and empty count as a
            // failed part here.
            onSessionPartReady(!episodeList.isNullOrEmpty())
        }

        // 推荐Card
        dependencies.videoRepoComposer.loadSections(info) { sections, hasMore ->
            sendMessage(PlayerMessage.VideoList.ChangeVideoSections(sections = sections, hasMore = hasMore))
            // Sections are stored even when empty, but an empty result marks the session part as
            // failed.
            onSessionPartReady(sections.isNotEmpty())
        }

        // 音频集数列表
        if (state.uiMgrVisibilityState.isVisible(UIMgrType.AUDIO_PLAYER)) {
            // The audio fetch runs only while the audio player UI is visible and is not counted
            // toward session readiness.
            val albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(state.hashCode)
            dependencies.audioPlayerRepo.fetchAudioEpisodes(info, albumId!!) { episodeList, audioImage ->
                sendMessage(PlayerMessage.AudioPlayer.ChangeAudioEpisodeList(episodeList))
                sendMessage(PlayerMessage.AudioPlayer.ChangeAudioPoster(audioImage))
            }
        }
    }



    private fun refreshVisibility() {
        sendMessage(PlayerMessage.Internal.RefreshVisibility)
    }

    /**
     * Results are appended to the existing sections instead of replacing them, unlike the full
     * load in bindPlayerCallbacks.
     */
    private fun loadMoreVideoSections() {
        dependencies.videoRepoComposer.loadMore { items, hasMore ->
            sendMessage(PlayerMessage.VideoList.AppendVideoSectionItems(items, hasMore))
        }
    }

    private fun showPopupWindow(intent: PlayerIntent.PopupWindow.Show) {
        sendMessage(PlayerMessage.PopupWindow.Show(intent.type))
    }

    private fun hidePopupWindow(intent: PlayerIntent.PopupWindow.Hide) {
        sendMessage(PlayerMessage.PopupWindow.Hide(intent.type))
    }

    /**
     * Sends the same ActionEventC label that the episode callback in bindPlayerCallbacks sends
     * after an episode list arrives.
     */
    private fun initHomeCoordinator() {
        sendLabel(PortraitEvent.ActionEventC)
    }

    private fun adaptActivityOrientation(getState: () -> PlayerState, intent: PlayerIntent.Screen.AdaptActivityOrientation) {
        // 根据横屏还是竖屏切换屏幕模式，模式变化时关闭所有panel
        val curScreenMode = getState().screenMode
        // Example: isLandSpace true maps to FullScreen; if the screen mode is already FullScreen
        // nothing below runs, so repeated orientation calls neither resize the player nor close
        // panels.
        val newScreenMode = if (intent.isLandSpace) ScreenMode.FullScreen else ScreenMode.HalfScreen
        if (curScreenMode != newScreenMode) {
            sendMessage(PlayerMessage.Screen.ChangeScreenMode(newScreenMode))
            // The player size comes from the orientation, width and height carried by the new
            // mode's videoSize.
            dependencies.videoController.setPlayerSize(newScreenMode.videoSize.orientation, newScreenMode.videoSize.width, newScreenMode.videoSize.height)
            // Closing everything also resets the download panel state, so no panel survives the
            // screen mode change.
            closeAllPanels()
        }
    }

    private fun changeActivityOrientation(intent: PlayerIntent.Screen.ChangeActivityOrientation) {
        sendLabel(PortraitEvent.ChangeActivityOrientation(requestOrientation = intent.requestOrientation))
    }

    private fun changeBabyLock(intent: PlayerIntent.BabyLock.ChangeBabyLock) {
        sendMessage(PlayerMessage.BabyLock.ChangeState(isLocked = intent.isLocked))
    }

    private fun changeCurPlaybackState(intent: PlayerIntent.Playback.ChangeCurPlaybackState) {
        sendMessage(PlayerMessage.Playback.ChangeCurPlaybackState(intent.playbackState))
    }

    private fun changeCurPlayerInfo(intent: PlayerIntent.Playback.ChangeCurPlayerInfo, getState: () -> PlayerState) {
        // Read before the new info is sent, so the comparison below is between the old and the new
        // player info.
        val currentState = getState()
        sendMessage(PlayerMessage.Playback.ChangeCurPlayerInfo(intent.playerInfo))
        // 只有切分集时才对齐后续数据源
        if (EpisodeUtils.isVideoChanged(currentState.curPlayerInfo, intent.playerInfo)) {
            // When the video did not change, only the player info is updated and no episode,
            // section or audio reload starts; no session id is passed, so no readiness label
            // follows.
            bindPlayerCallbacks(state = currentState, info = intent.playerInfo, getState = getState)
        }
    }

    private fun changeExpandedVideoSection(intent: PlayerIntent.VideoList.ChangeExpandedVideoSection) {
        sendMessage(PlayerMessage.VideoList.ChangeExpandVideoSection(intent.expandedVideoSection))
    }

    private fun changeIsInPip(intent: PlayerIntent.Pip.ChangeIsInPip) {
        sendMessage(PlayerMessage.Pip.ChangeIsInPip(intent.isInPip))
    }

    private fun changePlayMode(intent: PlayerIntent.PlayMode.ChangePlayMode) {
        sendMessage(PlayerMessage.PlayMode.ChangePlayMode(intent.playMode))
    }

    private fun clearVipTip() {
        // A null tip clears the current one, the same result updateVipTip gives when no tip
        // qualifies.
        sendMessage(PlayerMessage.Ads.ChangeVipTip(data = null))
    }

    private fun handleDownloadPanelBack(getState: () -> PlayerState) {
        // Walks the panel type back one step: 4 becomes 3, 3 becomes 2, and 1, 2 or no state close
        // the download panel and clear its state; any other value is ignored.
        when (getState().downloadPanelState?.panelType) {
            1,
            2,
            null -> {
                sendMessage(PlayerMessage.FunctionBar.ClosePanel(FunctionBarState.PanelType.DOWNLOAD))
                sendMessage(PlayerMessage.DownloadPanel.ChangeState(null))
            }

            3 -> {
                // The new state is built with panelType only, so its other fields take their
                // defaults and the card carried by the previous state is not kept.
                sendMessage(
                    PlayerMessage.DownloadPanel.ChangeState(
                        DownloadPanelState(panelType = 2)
                    )
                )
            }

            4 -> {
                sendMessage(
                    PlayerMessage.DownloadPanel.ChangeState(
                        DownloadPanelState(panelType = 3)
                    )
                )
            }

            else -> Unit
        }
    }

    private fun switchToDownloadPanel(intent: PlayerIntent.DownloadPanel.SwitchToPanel) {
        // The whole download panel state is replaced with the intent's panel type and card.
        sendMessage(
            PlayerMessage.DownloadPanel.ChangeState(
                DownloadPanelState(
                    panelType = intent.panelType,
                    downloadCard = intent.downloadCard
                )
            )
        )
    }

    /**
     * Marks the current video's episode cards with finished = 1 and sends a new list; it returns
     * without a message when there is no episode list or no current video id.
     */
    private fun onStudyFinished(getState: () -> PlayerState) {
        val currentState = getState()
        val tvId = currentState.curPlayerInfo?.getVideoInfo()?.id
        val episodeList = currentState.curEpisodeList ?: return
        tvId ?: return

        // Every card whose click event tv_id equals the current video id is updated, so duplicates
        // in the list are all marked.
        val updatedEpisodeList = episodeList.map { card ->
            if (card.click_event?.data?.tv_id == tvId) {
                // The matching card is cloned and the finished flag is set on the clone, so the
                // new list holds a different card object at that position.
                try {
                    (card.clone() as _B).also { clonedCard ->
                        clonedCard.click_event?.data?.finished = 1
                    }
                } catch (e: CloneNotSupportedException) {
                    ReduxBizLogger.log("PlayerExecutor", "Clone episode failed ")
                    // If cloning fails the original card is kept unmarked and the failure is only
                    // logged.
                    card
                }
            } else {
                card
            }
        }
        sendMessage(PlayerMessage.VideoList.ChangeEpisodeList(updatedEpisodeList))
    }

    private fun closeAllPanels() {
        sendMessage(PlayerMessage.FunctionBar.CloseAllPanels)
        // 重置 DownloadState
        sendMessage(PlayerMessage.DownloadPanel.ChangeState(null))

    }

    private fun closePanel(intent: PlayerIntent.FunctionBar.ClosePanel) {
        sendMessage(PlayerMessage.FunctionBar.ClosePanel(intent.panelType))
    }

    private fun openPanel(intent: PlayerIntent.FunctionBar.OpenPanel) {
        sendMessage(PlayerMessage.FunctionBar.OpenPanel(intent.panelType))
    }

    private fun switchLanguage(getState: () -> PlayerState) {
        // Without a coAlbumId the method returns before touching the whitelist flag or starting
        // playback.
        val coAlbumId = getState().curPlayerInfo
            ?.getAlbumInfo()
            ?.coAlbumId ?: return
        // The switching flag is raised before the label and the play call, and nothing in this
        // class clears it.
        BizWhitelist.setSwitchingLanguage(true)
        sendLabel(PortraitEvent.ActionEventD)
        // coAlbumId is used as both the album id and the tv id of the new play request.
        val playData = PlayData.PlayDataBuilder()
            .setAlbumId(coAlbumId)
            .setTvId(coAlbumId)
            .setRcCheckPolicy(2)
            .setPlayerStatistics(
                PlayerStatisticsHelper.createDefaultStatistics(
                    107,
                    1
                )
            )
            .build()
        // The UI handler is looked up by the store's hashCode, so playback starts on the handler
        // tied to this player session.
        PlayerUiHandler.getInstance(getState().hashCode).play(playData)
    }

    private fun updateAudioTrackLanguage(getState: () -> PlayerState, intent: PlayerIntent.Language.UpdateAudioTrackLanguage) {
        val featAudioLangCode = intent.currAudioLanguage
        val lanCnLangCode = intent.rareAudioLanguage
        val romeAudioLang: LanguageType
        val featAudioLang: LanguageType

        // A rare language code of zero or below falls back to the album's own language field;
        // otherwise the codes from the intent decide both languages.
        if (lanCnLangCode <= 0) {
            val albumInfo = getState().curPlayerInfo?.getAlbumInfo()
            if (albumInfo == null) {
                // Without album info no language state is sent and the previous one stays.
                return
            }

            // Example: an album language of 1 gives feat ENGLISH and rome CHINESE; any other value
            // gives feat CHINESE and rome ENGLISH.
            val isBelongChinese = getState().curPlayerInfo
                ?.getAlbumInfo()
                ?.language == 1
            if (isBelongChinese) {
                featAudioLang = LanguageType.ENGLISH
                romeAudioLang = LanguageType.CHINESE
            } else {
                featAudioLang = LanguageType.CHINESE
                romeAudioLang = LanguageType.ENGLISH
            }
        } else {
            // Example: codes (1, 3) give CHINESE and ENGLISH, (1, 5) give CHINESE and OTHER, and
            // (3, 5) give ENGLISH and CHINESE, since any feat language other than CHINESE pairs
            // with CHINESE.
            featAudioLang = when (featAudioLangCode) {
                1 -> LanguageType.CHINESE
                3 -> LanguageType.ENGLISH
                else -> LanguageType.OTHER
            }

            romeAudioLang = if (featAudioLang == LanguageType.CHINESE) {
                if (lanCnLangCode == 3) {
                    LanguageType.ENGLISH
                } else {
                    LanguageType.OTHER
                }
            } else {
                LanguageType.CHINESE
            }
        }
        val languageState = LanguageState(featAudioLang, romeAudioLang)
        sendMessage(PlayerMessage.Language.ChangeLanguageState(languageState = languageState))
    }

    private fun updateBannerVipAd(intent: PlayerIntent.Ads.UpdateBannerVipAd) {
        // A missing ad or JSON object returns without a message, so the current banner stays; the
        // branches below can instead send null and clear it.
        val adItem = intent.adData ?: return
        val adJson = adItem.jsonObj ?: return

        val isVipTemplate = adJson.optString("is_vip_template") == "true"
        val vipDayStr = adJson.optString("vipday")
        // optString returns an empty string for a missing key, which toIntOrNull turns into null,
        // and that hides a VIP template banner.
        val vipDays = vipDayStr.toIntOrNull()

        val newBannerVipAd: BannerVipAdData? = when {
            isVipTemplate -> {
                val now = DateUtil.getDaysSinceStart()
                // Example: vipday "5" with getDaysSinceStart() at 0 passes and shows the
                // less-than-one-day text; at 5 or more, or with vipday unparseable, null is sent.
                if (vipDays != null && now < vipDays) {
                    val daysRemain = if (now >= 1) "您的VIP仅剩${now}天" else "您的VIP不足一天"
                    // A missing or non-string vertical picture becomes an empty string, which
                    // ifBlank replaces with pic_vip.
                    val iconUrl = (adJson.opt("pic_vip_vertical_player") as? String).orEmpty().ifBlank {
                        adJson.optString("pic_vip")
                    }
                    BannerVipAdData(adData = adItem, text = daysRemain, bgImg = iconUrl)
                } else {
                    null
                }
            }
            else -> {
                // Non-template ads always produce a banner, with empty text and pic_background as
                // the image even when that key is absent.
                val iconUrl = adJson.optString("pic_background")
                BannerVipAdData(adData = adItem, text = "", bgImg = iconUrl)
            }
        }

        sendMessage(PlayerMessage.Ads.ChangeBannerVipAd(newBannerVipAd))
    }

    private fun updateFavorEnable(intent: PlayerIntent.FeatureConfig.UpdateFavorEnable) {
        sendMessage(PlayerMessage.FeatureConfig.ChangeFavorEnable(intent.favorEnable))
    }

    private fun updateLoginState(intent: PlayerIntent.UserInfo.UpdateLoginState) {
        sendMessage(PlayerMessage.UserInfo.ChangeLoginState(intent.isLogin))
    }

    private fun updateProgress(intent: PlayerIntent.Playback.UpdateProgress) {
        // Duration and buffer length are polled from the controller on every update, while the
        // position comes from the intent.
        val duration = dependencies.videoController.getDuration()
        val bufferLength = dependencies.videoController.getBufferLength()
        sendMessage(
            PlayerMessage.Playback.UpdateProgress(
                currentPosition = intent.position,
                duration = duration,
                bufferPosition = bufferLength
            )
        )
    }

    private fun updateTitleTagAd(intent : PlayerIntent.Ads.UpdateTitleTagAd) {
        val titleTagAdItem = intent.adData ?: return
        // Only a null list_logo falls back to banner_pic; an empty list_logo is used as it is, and
        // a null banner_pic becomes an empty string.
        val imageUrl = titleTagAdItem.list_logo ?: titleTagAdItem.banner_pic.orEmpty()
        val titleTagAd = TitleTagAdData(adData = titleTagAdItem, bgImg = imageUrl)
        sendMessage(PlayerMessage.Ads.ChangeTitleTagAd(titleTagAd))
    }
    /**
     * Repeats the audio fetch from bindPlayerCallbacks using the player info currently in state,
     * and does nothing while the audio player is hidden.
     */
    private fun updateAudioEpisodeList(getState: () -> PlayerState) {
        val state = getState()
        if (state.uiMgrVisibilityState.isVisible(UIMgrType.AUDIO_PLAYER)) {
            val albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(state.hashCode)
            dependencies.audioPlayerRepo.fetchAudioEpisodes(
                state.curPlayerInfo,
                albumId!!
            ) { episodeList, audioImage ->
                sendMessage(PlayerMessage.AudioPlayer.ChangeAudioEpisodeList(episodeList))
                sendMessage(PlayerMessage.AudioPlayer.ChangeAudioPoster(audioImage))
            }
        }

    }

    private fun toggleSingleLoop(intent: PlayerIntent.PlayerConfig.ToggleSingleLoop, getState: () -> PlayerState) {
        val hashCode = getState().hashCode
        // The loop setting is written to the session manager under the store's hashCode as well as
        // to the store, so both hold the same value.
        PlayerSessionManager.sharedInstance().setSingleLoop(hashCode, intent.isSingleLoop)
        sendMessage(PlayerMessage.PlayerConfig.ChangeSingleLoop(intent.isSingleLoop))
    }

    private fun toggleBabyLock(getState: () -> PlayerState) {
        val currentState = getState()
        sendMessage(
            PlayerMessage.BabyLock.ChangeState(
                isLocked = !currentState.babyLockState.isLocked()
            )
        )
    }

    private fun showMobileDataMsgLabel(intent: PlayerIntent.MsgLayer.ShowMobileDataMsgLabel) {
        sendLabel(PortraitEvent.ShowMobileDataMsg(trafficSize = intent.trafficSize))
    }

    private fun updateVipTip(intent: PlayerIntent.Ads.UpdateVipTip, getState: () -> PlayerState) {
        val currentState = getState()
        // As with the banner, a missing ad or JSON object leaves the current tip untouched, while
        // the branches below may send null to clear it.
        val adItem = intent.adData ?: return
        val adJson = adItem.jsonObj ?: return
        val isNightAd = adJson.optString("hit_night_ad") == "1"
        val isVipTemplate = adJson.optString("is_vip_template") == "true"
        val adImageUrl = adJson.optString("pic_phone")
        val newVipTip = when {
            // A night ad wins over the other checks and is always shown, without the VIP
            // countdown.
            isNightAd -> VipTipData(adData = adItem, bgImg = adImageUrl, showVipCountDown = false)
            isVipTemplate -> {
                val vipDays = runCatching {
                    adJson.optString("vipday").toIntOrNull() ?: 0
                }.getOrDefault(0)
                // The countdown tip needs a VIP user whose auto-renew is not valid and a
                // getDaysSinceStart() value below vipday; an absent or unparseable vipday becomes
                // 0.
                if (CartoonPassportUtils.isVipUser() && !CartoonPassportUtils.isAutoRenewValid() && DateUtil.getDaysSinceStart() < vipDays) {
                    VipTipData(adData = adItem, bgImg = adImageUrl, showVipCountDown = true)
                } else {
                    null
                }
            }

            else -> {
                val showAlbum = adJson.optString("showalbum") == "1"
                val timeLimit = runCatching {
                    adJson.optString("timelimit").toIntOrNull() ?: 0
                }.getOrDefault(0)
                val vipAlbum = PlayerAlbumHelper.isVipAlbum(currentState.hashCode)
                val login = CartoonPassportUtils.isLoggedIn()
                val member = CartoonPassportUtils.isVipUser()
                val duration = PlayerTimeRecorder.getDailyDuration()

                // Example: timelimit "5" gives a threshold of 300, so a daily duration of 300
                // hides the tip and 301 shows it, provided the user is logged in, is not a member,
                // and showalbum is not set for a non-VIP album.
                if ((showAlbum && !vipAlbum) || !login || member || duration <= timeLimit * 60) {
                    null
                } else {
                    VipTipData(adData = adItem, bgImg = adImageUrl, showVipCountDown = false)
                }
            }
        }
        // A null result clears any tip already in state.
        sendMessage(PlayerMessage.Ads.ChangeVipTip(newVipTip))
    }
}
