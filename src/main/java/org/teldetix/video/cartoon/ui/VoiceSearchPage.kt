/*
 * Drives the voice-search panel shown over the player. It attaches to the VoiceSearchManager for
 * key 4, receives progress through the PlayerCallback methods, and updates a VoicePanelView that
 * is created on first use. A recognized title is sent to VoiceSearchRepository, and onSearchResult
 * then shows a no-result hint or a result popup, or starts playback of the first allowed item.
 * Release detaches from the manager and sets a flag so that late search results are dropped.
 */
package org.teldetix.video.cartoon.ui


import com.velreren.video.child.R
import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.child.growth.PlayDataHelper
import app.child.growth.SearchItem
import app.compat2.SearchResultPopup
import app.dialog5.AccountGuard
import app.pingback3.PingbackHelper
import app.resources7.ResourceIdTable
import app.util6.PermissionHelper2
import app.webbridge.WebBridge
import com.velreren.video.child.player.PlayerLauncher
import app.globals.AppContext
import player.callback.PlayerCallback
import player.callback.VoicePanelView
import voice.state.VoiceSearchManager
import voice.state.VoiceSearchRegistry
import voice.state.VoiceSearchRepository

/**
 * 语音播放 语音控制及其语音、跳转UI处理逻辑
 */
class VoiceSearchPage(
    activity: AppCompatActivity,
    playerId: Int,
    viewGroup: ViewGroup?
) : PanelMsgUIBase(activity, playerId, viewGroup), PlayerCallback {

    /**
     * The companion's onSearchResult fetches a manager again by the same key 4, because it has no
     * access to this field.
     */
    private val voiceManager: VoiceSearchManager = VoiceSearchRegistry.getOrCreate(4)
    private val searchManager = VoiceSearchRepository()
    private var voiceView: VoicePanelView? = null
    /**
     * Set only by release; onSearchResult checks it so a search that finishes after release leaves
     * the page alone.
     */
    private var released = false
    /**
     * Handed to each VoicePanelView; a false value posted to it dismisses the panel and plays the
     * prompt sound.
     */
    private val stateLiveData = MutableLiveData<Boolean>()

    /**
     * The page attaches to the manager and registers callbacks before observing. The observer is
     * bound to the activity's lifecycle.
     */
    init {
        voiceManager.attachView(this)
        registerCallbacks()
        stateLiveData.observe(activity
        ) { aBoolean ->
            if (!aBoolean) {
                dismissVoiceView(true)
            }
        }
    }

    /**
     * Clears the manager's callback first, then ends any recognition still running, without a
     * sound.
     */
    override fun pause() {
        voiceManager.clearCallback()
        dismissVoiceView(false)
    }

    override fun initViews(viewGroup: ViewGroup?) {
        // The given viewGroup is used directly as the container; the panel view itself is created
        // later in onPlayerPause.
        container = viewGroup
    }

    override fun onRelease() {
        release()
    }

    /*
     * 释放
     */
    override fun release() {
        // The panel is released and dropped before detaching, and the flag is set last.
        voiceView?.release()
        voiceView = null
        voiceManager.detachView(this)
        released = true
    }

    /**
     * 注册语音回调
     */
    override fun registerCallbacks() {
        voiceManager.registerCallback()
    }

    /**
     * 检查录音权限
     */
    fun checkRecordPermission() {
        val permission = PermissionHelper2.checkPermissionState(
            mActivity,
            Manifest.permission.RECORD_AUDIO
        )
        // A permission request happens only when the state is neither 0 nor 2.
        // requestRecordPermission releases the web bridge and starts a voice search.
        if (permission != 0 && permission != 2) {
            requestRecordPermission()
        }
    }

    /**
     * Drops the panel and plays prompt 57, the same sound dismissVoiceView plays.
     */
    override fun onPlayerComplete() {
        voiceView?.release()
        voiceView = null
        AccountGuard.getInstance().play(57)
    }


    /**
     * Resets an existing panel to the listening state with the idle icon; nothing happens if no
     * panel exists yet.
     */
    override fun onPlayerStop() {
        if (voiceView != null) {
            voiceView!!.setHintText("正在聆听")
            voiceView!!.hideHintLayout()
            voiceView!!.startListeningAnimation()
            voiceView!!.showIdleIcon()
        }
    }

    /**
     * The panel is created on the first call and reused after that; every call slides it in.
     */
    override fun onPlayerPause() {
        if (voiceView == null) {
            voiceView = VoicePanelView(
                mActivity,
                container,
                pingbackStatics,
                stateLiveData
            )
        }
        voiceView!!.slideIn()
    }

    override fun onPlayerResume() {
        val uiHandler: PlayerUiHandler = PlayerUiHandler.getInstance(playerId)
        uiHandler.pausePlayback(false, 1, true)
    }

    /**
     * The error text replaces the hint, and the panel moves from the listening animation to the
     * thinking animation.
     */
    override fun onPlayerError(str: String) {
        voiceView?.setHintText(str)
        voiceView?.stopListeningAnimation()
        voiceView?.showThinkingAnimation()
    }

    override fun onPlayerVideoChange(str: String) {
        // The hint shows the recognized prefix and the status shows the rest, with every
        // occurrence of the prefix removed: with prefix P and str "P cats", the status becomes "
        // cats".
        if (voiceView != null) voiceView!!.setHintText(AppContext.getContext().getString(R.string.voiceRecognizedPrefix))
        voiceView?.setStatusText(str.replace(AppContext.getContext().getString(R.string.voiceRecognizedPrefix), ""))
        voiceView?.showThinkingAnimation()
        voiceView?.stopListeningAnimation()
    }

    /**
     * A null title is searched as an empty string. Results go through onSearchResult with this
     * page, so the released check applies.
     */
    override fun onPlayerTitleChange(title: String?) {
        voiceView?.setHintText("正在搜索")
        voiceView?.showThinkingAnimation()
        voiceView?.showSearchingAnimation()
        searchManager.requestVoiceSearchWithCallback(
            title ?: ""
        ) { result, list ->
            onSearchResult(this, title, result, list)
        }
    }

    override fun onPlayerAlbumChange(title: String?) {
        voiceView?.setStatusText(title ?: "")
    }

    /**
     * 结束语音搜索，按需播放提示音
     */
    private fun dismissVoiceView(isPlaySound: Boolean) {
        // 语音搜索过程还在，需要结束录音
        if (voiceView?.hintLayout?.visibility == View.VISIBLE) voiceManager.stopVoiceSearch()
        if (isPlaySound) {
            AccountGuard.getInstance().play(57)
        }
    }

    /**
     * 开始语音搜索
     */
    private fun requestRecordPermission() {
        // The web bridge is released before the voice search starts with this page as its target.
        WebBridge.releaseBridge()
        voiceManager.startVoiceSearch(this)
    }

    /**
     * 没有结果提示
     */
    private fun showPrompt() {
        // Hiding and then showing the hint layout makes it appear again with the new text.
        val hint =
            AppContext.getContext().resources.getString(R.string.voiceNoResultHint)
        voiceView?.setHintText(hint)
        voiceView?.hideHintLayout()
        voiceView?.showHintLayout()
    }

    companion object {
        //*************************************** 语音搜索 **********************************************
        /**
         * 搜索结果处理
         */
        private fun onSearchResult(
            activity: VoiceSearchPage,
            voiceText: String?,
            result: String,
            searchItems: List<SearchItem>?
        ) {
            // Results that arrive after release are ignored.
            if (activity.released) return
            // For null or empty results, voice input restarts without the guide and the no-result
            // hint appears, while the panel stays open.
            if (searchItems == null || searchItems.isEmpty()) {
                // 没找到结果
                VoiceSearchRegistry.getOrCreate(4)
                    .startVoiceWithoutGuide()
                activity.showPrompt()
                return
            }
            // When there are results, recognition finishes before an item is chosen. If
            // findFirstAllowedIndex returns a negative value, nothing more happens.
            VoiceSearchRegistry.getOrCreate(4)
                .finishRecognition(false)
            val firstHitIndex = VoiceSearchRegistry.findFirstAllowedIndex(searchItems)
            if (firstHitIndex < 0) {
                return
            }

            // 设置pingback页数
            PingbackHelper.cachePageInfo(
                "dhw_player",
                "deer_search", firstHitIndex.toString()
            )
            // The chosen index is cached for pingback before this branch. When checkSameVideo
            // returns true, the popup receives every item plus firstHitIndex, and its show-more
            // closes the activity. Otherwise the chosen item plays, with the result, the voice
            // text and the index in the bundle.
            if (PlayDataHelper.checkSameVideo(
                    AppContext.getContext(),
                    searchItems[firstHitIndex].id, "0", activity.playerId, false
                )
            ) {
                SearchResultPopup.showSearchResult(
                    activity.mActivity,
                    activity.playerId,
                    activity.pingbackStatics,
                    searchItems, voiceText ?: "", firstHitIndex,
                    VoiceSearchFinishCallback(
                        activity
                    )
                )
            } else {
                PlayerLauncher.playWithBundle(
                    activity.mActivity, searchItems[firstHitIndex].id, "0",
                    Bundle().apply {
                        putString("voiceSearchResult", result)
                        putString("voiceSearchTxt", voiceText)
                        putInt("startIndex", firstHitIndex)
                    },
                    10
                )
            }
        }

    }

}
