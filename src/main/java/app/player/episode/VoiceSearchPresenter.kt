/*
 * Drives a voice search panel shown over the player from the callbacks of a shared voice search
 * controller. The constructor attaches this object to the controller and registers its callback.
 * After that, onPlayerPause creates and shows the panel, and the other callbacks switch it between
 * listening, searching, error and result states. onPlayerTitleChange sends the recognized text to
 * VoiceSearchRepository, and a usable result either opens a result popup or starts playback of the
 * chosen item. The released flag, set by releaseResources, stops late search results from acting
 * after teardown.
 */
package app.player.episode

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.child.growth.PlayDataHelper
import app.compat2.SearchResultPopup
import app.globals.AppContext
import app.dialog5.AccountGuard
import app.pingback3.PingbackHelper
import app.resources7.ResourceIdTable
import app.util6.PermissionHelper2
import app.webbridge.WebBridge
import com.velreren.video.child.player.PlayerLauncher
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import player.callback.PlayerCallback
import player.callback.VoicePanelView
import voice.state.VoiceSearchRegistry
import voice.state.VoiceSearchRepository

class VoiceSearchPresenter(activity: AppCompatActivity, viewId: Int, container: ViewGroup?) : PlayerPanel(activity, viewId, container), PlayerCallback {
    /**
     * Shared with VoicePanelView, which may post to it; each false value reaching the observer
     * registered in init calls stopPlayback.
     */
    private val stateLiveData = MutableLiveData<Boolean>()
    /**
     * The search callback fetches the registry instance again through getOrCreate with the same
     * argument instead of using this field.
     */
    private val controller = VoiceSearchRegistry.getOrCreate(4)
    private val searchManager = VoiceSearchRepository()
    /**
     * Created on the first onPlayerPause and cleared by onPlayerComplete and releaseResources;
     * every other handler uses safe calls and does nothing while it is null.
     */
    private var panelView: VoicePanelView? = null
    /**
     * Set once by releaseResources and never reset, so a search result that arrives after release
     * is ignored.
     */
    private var released = false

    init {
        controller.attachView(this)
        initVoice()
        // Observed with the activity as lifecycle owner, so the observer is removed when the
        // activity is destroyed.
        stateLiveData.observe(activity) { v ->
            if (!v) {
                stopPlayback()
            }
        }
    }

    override fun initView(container: ViewGroup?) {
        mParentView = container
    }

    override fun onPlayerPause() {
        if (panelView == null) {
            panelView = VoicePanelView(mActivity, mParentView, babelStatics, stateLiveData)
        }
        panelView?.display()
    }

    override fun onPlayerResume() {
        PlayerUiHandler.getInstance(viewId).pausePlayback(false, 1, true)
    }

    override fun onPlayerStop() {
        panelView?.setTitle("正在聆听")
        panelView?.showPanel()
        panelView?.startListening()
        panelView?.showListeningHint()
    }

    override fun onPlayerError(tts: String) {
        panelView?.setTitle(tts)
        panelView?.stopAnimation()
        panelView?.startAnimation()
    }

    override fun onPlayerVideoChange(tts: String) {
        panelView?.setTitle(AppContext.getContext().getString(ResourceIdTable.voiceResultTitle))
        // Removes every occurrence of the result title text from tts; with a title "Result:" and
        // tts "Result:cats" the result text becomes "cats".
        panelView?.setResultText(tts.replace(AppContext.getContext().getString(ResourceIdTable.voiceResultTitle), ""))
        panelView?.startAnimation()
        panelView?.stopAnimation()
    }

    override fun onPlayerAlbumChange(album: String?) {
        panelView?.setResultText(album ?: "")
    }

    override fun onPlayerTitleChange(title: String?) {
        panelView?.setTitle("正在搜索")
        panelView?.startAnimation()
        panelView?.showSearching()
        // A null title is searched as an empty string.
        searchManager.requestVoiceSearchWithCallback(title ?: "") { result, items ->
            if (!released) {
                if (items.isNullOrEmpty()) {
                    // With no items, the controller restarts listening without the guide and the
                    // panel switches to the empty-result error.
                    VoiceSearchRegistry.getOrCreate(4).startVoiceWithoutGuide()
                    showSearchError()
                } else {
                    VoiceSearchRegistry.getOrCreate(4).stopVoiceSearch(false)
                    // A negative index leaves nothing more to do: no popup and no launch, although
                    // voice search has already been stopped.
                    val index = VoiceSearchRegistry.findFirstAllowedIndex(items)
                    if (index >= 0) {
                        PingbackHelper.cachePageInfo("dhw_player", "deer_search", index.toString())
                        val item = items[index]
                        // When the chosen item is the video already playing for this viewId, the
                        // result popup opens instead of a relaunch; the lambda passed to it
                        // finishes the activity.
                        val isSame = PlayDataHelper.checkSameVideo(AppContext.getContext(), item.id, "0", viewId, false)
                        if (isSame) {
                            SearchResultPopup.showSearchResult(mActivity, viewId, babelStatics, items, title ?: "", index) { mActivity.finish() }
                        } else {
                            // Otherwise playback of the item starts with the raw result, the query
                            // text and the chosen index packed into the bundle.
                            PlayerLauncher.playWithBundle(mActivity, item.id, "0", Bundle().apply {
                                putString("voiceSearchResult", result)
                                putString("voiceSearchTxt", title)
                                putInt("startIndex", index)
                            }, 10)
                        }
                    }
                }
            }
        }
    }

    override fun onPlayerComplete() {
        // Clearing the field makes the next onPlayerPause build a fresh panel.
        panelView?.release()
        panelView = null
        AccountGuard.getInstance().play(57)
    }

    protected fun release() {
        releaseResources()
    }

    /**
     * Clears the controller callback first, then stops any visible search without playing the
     * sound.
     */
    fun pause() {
        controller.clearCallback()
        stopPlayback(false)
    }

    fun releaseResources() {
        panelView?.release()
        panelView = null
        // Pairs with attachView in init; released is set last so that later search callbacks are
        // dropped.
        controller.detachView(this)
        released = true
    }

    fun checkRecordPermission() {
        val state = PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.RECORD_AUDIO)
        // Recognition starts for any permission state other than 0 or 2; for those two states
        // nothing happens here.
        if (state != 0 && state != 2) {
            startVoiceRecognition()
        }
    }

    /**
     * Called from init; its result is whatever registerCallback returns.
     */
    fun initVoice() = controller.registerCallback()

    private fun startVoiceRecognition() {
        WebBridge.releaseBridge()
        controller.startVoiceSearch(this)
    }

    private fun showSearchError() {
        panelView?.setTitle(AppContext.getContext().resources.getString(ResourceIdTable.voiceSearchEmptyTitle))
        panelView?.showPanel()
        panelView?.showErrorView()
    }

    private fun stopPlayback(playSound: Boolean = true) {
        panelView?.getContentView()?.let {
            // The controller is told to stop only when the panel's content view is visible; the
            // sound below still plays unless playSound is false.
            if (it.visibility == View.VISIBLE) controller.stopVoiceSearch()
        }
        if (playSound) AccountGuard.getInstance().play(57)
    }
}
