/*
 * Drives a player's voice search panel from player callbacks and a shared voice session.
 * Construction attaches this presenter to the session, registers its callback and observes
 * stateLiveData. onPlayerPause builds and shows the panel, and the stop, error and video-change
 * callbacks switch its text and animations. onPlayerTitleChange sends the text to searchClient,
 * and handleSearchResults turns the reply into a panel reset, a result popup or a playback launch.
 */
package ad.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.child.growth.PlayDataHelper
import app.child.growth.SearchItem
import app.compat2.SearchResultPopup
import app.globals.AppContext
import app.dialog5.AccountGuard
import app.pingback3.PingbackHelper
import app.util6.PermissionHelper2
import app.webbridge.WebBridge
import com.velreren.video.child.R
import com.velreren.video.child.player.PlayerLauncher
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import player.callback.PlayerCallback
import player.callback.VoicePanelView
import voice.state.VoiceSearchRegistry
import voice.state.VoiceSearchRepository

/**
 * 语音搜索面板控制器。
 *
 * 负责语音面板的展示与释放，并协调语音搜索状态与播放器状态同步。
 */
class VoiceSearchPanelPresenter(activity: AppCompatActivity, playerId: Int, container: ViewGroup) : BaseUiComponent(activity, playerId, container), PlayerCallback {
    
    /**
     * Set by releaseResources so that handleSearchResults ignores a search reply that arrives
     * later.
     */
    private var released = false
    private val voiceSession = VoiceSearchRegistry.getOrCreate(4)
    private val searchClient = VoiceSearchRepository()
    /**
     * Created in onPlayerPause, then released and nulled in releaseResources and onPlayerComplete;
     * all other uses go through ?., so they do nothing while it is null.
     */
    private var panel: VoicePanelView? = null
    private val stateLiveData : MutableLiveData<Boolean>  = MutableLiveData()
    
    init {
        voiceSession.attachView(this)
        onResume()
        stateLiveData.observe(activity,::onStateChanged)
    }

    /**
     * False and null both lead to updatePanelVisibility(true), which stops a search whose hint is
     * showing and calls AccountGuard.play(57).
     */
    private fun onStateChanged(visible: Boolean?) {
        if (visible != true) {
            updatePanelVisibility(true)
        }
    }


    protected fun release() = releaseResources()

    /**
     * 页面暂停时清理语音搜索回调。
     */
    fun onPause() {
        voiceSession.clearCallback()
        updatePanelVisibility(false)
    }

    /**
     * 释放语音搜索相关资源。
     */
    fun releaseResources() {
        panel?.release()
        panel = null
        voiceSession.detachView(this)
        released = true
    }

    fun onResume() {
        voiceSession.registerCallback()
    }

    /**
     * The search stops whenever the hint layout is VISIBLE, whatever the flag; visible only
     * decides whether AccountGuard.play(57) runs.
     */
    private fun updatePanelVisibility(visible: Boolean) {
        val view = panel?.hintLayout
        if (view?.visibility == View.VISIBLE) {
            voiceSession.stopVoiceSearch()
        }
        if (visible) {
            AccountGuard.getInstance().play(57)
        }
    }

    private fun startListening() {
        WebBridge.releaseBridge()
        voiceSession.startVoiceSearch(this)
    }

    /**
     * Unlike releaseResources, this stays attached to the session and leaves released false, so a
     * later onPlayerPause builds a new panel.
     */
    override fun onPlayerComplete() {
        panel?.release()
        panel = null
        AccountGuard.getInstance().play(57)
    }
    
    private fun resetPanelState() {
        panel?.showHintText(AppContext.get().resources.getString(R.string.voiceNoResultHint))
        panel?.clearStatusText()
        panel?.showListeningBackground()
    }

    override fun onCreateView(container: ViewGroup) {
        this.container = container
    }
    
    override fun onPlayerPause() {
        if (panel == null) {
            panel = VoicePanelView(activity, container, pingback, stateLiveData)
        }
        panel?.showPanel(container)
    }
    
    override fun onPlayerResume() {
        PlayerUiHandler.getInstance(playerId).pausePlayback(false, 1, true)
    }
    
    override fun onPlayerStop() {
        panel?.showHintText("正在聆听")
        panel?.clearStatusText()
        panel?.startListeningAnimation()
        panel?.stopThinkingAnimation()
    }
    
    override fun onPlayerError(tts: String) {
        panel?.showHintText(tts)
        panel?.hideListeningAnimation()
        panel?.startThinkingAnimation()
    }
    
    override fun onPlayerVideoChange(tts: String) {
        panel?.showHintText(AppContext.get().getString(R.string.voiceRecognizedPrefix))
        // Every occurrence of the prefix string is removed from tts for the status line, so
        // "<prefix>abc" shows abc.
        panel?.setStatusText(tts.replace(AppContext.get().getString(R.string.voiceRecognizedPrefix),""))
        panel?.startThinkingAnimation()
        panel?.hideListeningAnimation()
    }
    
    override fun onPlayerAlbumChange(title: String?) {
        panel?.setStatusText(title ?: "")
    }
    
    override fun onPlayerTitleChange(video: String?) {
        panel?.showHintText("正在搜索")
        panel?.startThinkingAnimation()
        panel?.showThinkingBackground()
        // A null text is sent as an empty string; the reply is handled with the original text.
        searchClient.requestVoiceSearchWithCallback(video ?: "") { result, list ->
            handleSearchResults(video, result, list)
        }
    }
    
    private fun handleSearchResults(s: String?, result: String, items: List<SearchItem>?) {
        if (released) return
        // Empty or missing results restart input without the guide and reset the panel to its
        // no-result hint.
        if (items.isNullOrEmpty()) {
            VoiceSearchRegistry.getOrCreate(4).startVoiceWithoutGuide()
            resetPanelState()
        } else {
            VoiceSearchRegistry.getOrCreate(4).stopVoiceSearch(false)
            // A negative index means no item is allowed, and nothing follows the stopped search.
            val allowedIndex = VoiceSearchRegistry.findFirstAllowedIndex(items)
            if (allowedIndex >= 0) {
                PingbackHelper.cachePageInfo("dhw_player", "deer_search", allowedIndex.toString())
                // If checkSameVideo is true for the chosen item, the list is shown in a popup
                // whose show-more finishes the activity; otherwise that item is launched with the
                // raw result, text and index in the bundle.
                if (PlayDataHelper.checkSameVideo(AppContext.get(), items[allowedIndex]._id, "0", playerId, false)) {
                    SearchResultPopup.showSearchResult(activity, playerId, pingback, items, s.orEmpty(), allowedIndex, object : SearchResultPopup.ShowMoreCallback {
                        override fun onShowMore() {
                            activity.finish()
                        }
                    })
                } else {
                    PlayerLauncher.playWithBundle(
                        activity,
                        items[allowedIndex]._id,
                        "0",
                        Bundle().apply {
                            putString("voiceSearchResult", result)
                            putString("voiceSearchTxt", s)
                            putInt("startIndex", allowedIndex)
                        },
                        10
                    )
                }
            }
        }
    }

    fun checkRecordPermission() {
        val state = PermissionHelper2.checkPermissionState(activity, "android.permission.RECORD_AUDIO")
        // Listening starts only for permission states other than 0 and 2.
        if (state != 0 && state != 2) {
            startListening()
        }
    }
}
