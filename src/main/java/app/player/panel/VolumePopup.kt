/*
 * Runs a voice search panel over the player. The PlayerCallback overrides move the panel through
 * its states: listening, recognized text, searching, and results or no result. Construction
 * attaches this object to the registry's manager for key 4 and registers its callback. It also
 * watches a record-permission LiveData that is handed to VoicePanelView. Recognized text goes to
 * VoiceSearchRepository, and showSearchResult either shows a results popup, starts playback of
 * another video, or falls back to the no-result state. releaseResources detaches from the manager
 * and sets a flag that makes later results do nothing.
 */
package app.player.panel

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
import app.globals.AppContext
import com.velreren.video.child.player.PlayerLauncher
import org.teldetix.video.cartoon.ui.PanelMsgUIBase
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import player.callback.PlayerCallback
import player.callback.VoicePanelView
import voice.state.VoiceSearchManager
import voice.state.VoiceSearchRegistry
import voice.state.VoiceSearchRepository

class VolumePopup(activity: AppCompatActivity, playerId: Int, parent: ViewGroup?) : PanelMsgUIBase(activity, playerId, parent), PlayerCallback {
    private var voicePanel: VoicePanelView? = null
    /**
     * Set only by releaseResources; showSearchResult checks it so results arriving after release
     * are dropped.
     */
    private var released = false
    /**
     * Handed to VoicePanelView when it is created. A false value hides the panel, and the observer
     * is bound to the activity's lifecycle.
     */
    private val mRecordPermissionState = MutableLiveData<Boolean>()
    private val mVoiceManager: VoiceSearchManager
    private val mVoiceRepository: VoiceSearchRepository
    init {
        mVoiceRepository = VoiceSearchRepository()
        // showSearchResult looks up the registry with the same key 4, so both refer to the manager
        // returned by getOrCreate for that key.
        mVoiceManager = VoiceSearchRegistry.getOrCreate(4)
        mVoiceManager.attachView(this)

        initRecognizer()
        mRecordPermissionState.observe(activity) { isGranted ->
            if (!isGranted) {
                hidePanel()
            }
        }
    }

    private fun hidePanel(sound: Boolean = true) {
        // Stops the search only while the panel view is visible. The sound plays unless sound is
        // false, which is the case in pauseListening.
        if (voicePanel?.getPanelView()?.visibility == View.VISIBLE) {
            mVoiceManager.stopVoiceSearch()
        }
        if (sound) {
            AccountGuard.getInstance().play(57)
        }
    }

    /**
     * Called from onPlayerTitleChange: error holds the query title, and searchword holds the first
     * value from the repository callback.
     */
    private fun showSearchResult(error: String?, searchword: String, results: List<SearchItem>?) {
        var tvId: String?
        if (this.released) {
            return
        }
        // A null or empty result list restarts voice search without the guide and shows the
        // no-result state.
        if (results != null && !results.isEmpty()) {
            VoiceSearchRegistry.getOrCreate(4).finishVoiceSearch(false)
            // Example: for results [a, b, c] with an index of 1, b is played and "1" is cached as
            // page info. A negative index leaves nothing shown after the search has been finished.
            val resultIndex = VoiceSearchRegistry.findFirstAllowedIndex(results)
            if (resultIndex >= 0) {
                val result = results[resultIndex]
                tvId = result.id
                PingbackHelper.cachePageInfo("dhw_player", "deer_search", (resultIndex).toString())
                // If the result is the video already playing, a popup lists the results at
                // resultIndex, and its show-more action finishes the activity. Otherwise the
                // player is launched for tvId with a bundle holding the search word, the query and
                // the start index.
                if (PlayDataHelper.checkSameVideo(AppContext.getContext(), tvId, "0", playerId, false)) {
                    val islaunchState = this.getBabelStatics()
                    SearchResultPopup.showSearchResult(
                        mActivity,
                        playerId,
                        islaunchState,
                        results,
                        error ?: "",
                        resultIndex,
                        object : SearchResultPopup.ShowMoreCallback {
                            override fun onShowMore() {
                                mActivity.finish()
                            }
                        })
                } else {
                    val intent = this.mActivity
                    val tvId1 = tvId
                    val voicebundle = Bundle()
                    voicebundle.putString("voiceSearchResult", searchword)
                    voicebundle.putString("voiceSearchTxt", error)
                    voicebundle.putInt("startIndex", resultIndex)
                    PlayerLauncher.playWithBundle(intent, tvId1, "0", voicebundle, 10)
                }
            }
        } else {
            VoiceSearchRegistry.getOrCreate(4).startVoiceWithoutGuide()
            showNoResult()
        }
    }

    private fun startVoiceRecognition() {
        // Releases the web bridge before the manager starts a new search with this as its target.
        WebBridge.releaseBridge()
        mVoiceManager.startVoiceSearch(this)
    }

    private fun showNoResult() {
        voicePanel?.setTitle(AppContext.getContext().resources.getString(ResourceIdTable.voiceNoResult))
        voicePanel?.hideRecognizedText()
        voicePanel?.showNoResultState()
    }

    override fun onPlayerPause() {
        if (voicePanel == null) {
            // The panel is created on first use and then reused. onPlayerComplete clears it, so
            // the next call creates a fresh one.
            voicePanel = VoicePanelView(mActivity, mParentView, getBabelStatics(), mRecordPermissionState)
        }
        voicePanel?.show()
    }

    override fun onPlayerResume() {
        PlayerUiHandler.getInstance(playerId).pausePlayback(false, 1, true)
    }

    override fun onPlayerStop() {
        // Switches to the listening state with a fixed title and starts the animation.
        voicePanel?.setTitle("正在聆听")
        voicePanel?.hideRecognizedText()
        voicePanel?.showListeningState()
        voicePanel?.startListeningAnimation()
    }

    override fun onPlayerError(tts: String) {
        voicePanel?.setTitle(tts)
        voicePanel?.stopListeningAnimation()
        voicePanel?.showRecognizedText()
    }

    override fun onPlayerVideoChange(tts: String) {
        voicePanel?.setTitle(AppContext.getContext().getString(ResourceIdTable.voiceTtsPrefix))
        val replaceComma = AppContext.getContext().getString(ResourceIdTable.voiceTtsPrefix)
        // The title is set to the prefix string, and that same string is removed from tts, so the
        // recognized text shows only the remaining words.
        val newTts = tts.replace(replaceComma, "")
        voicePanel?.setRecognizedText(newTts)
        voicePanel?.showRecognizedText()
        voicePanel?.stopListeningAnimation()
    }

    override fun onPlayerTitleChange(title: String?) {
        voicePanel?.setTitle("正在搜索")
        voicePanel?.showRecognizedText()
        voicePanel?.showSearchingState()
        // A null title sends an empty query, but the callback still passes the original title as
        // the error argument.
        mVoiceRepository.requestVoiceSearchWithCallback(title ?: "") { result, results ->
            showSearchResult(title, result, results)
        }
    }

    override fun onPlayerAlbumChange(text: String?) {
        voicePanel?.setRecognizedText(text ?: "")
    }

    override fun onPlayerComplete() {
        // Releases and drops the panel, then plays the same sound as hidePanel.
        voicePanel?.release()
        voicePanel = null
        AccountGuard.getInstance().play(57)
    }

    fun pauseListening() {
        // Clears the manager callback before hiding, and hides without the sound.
        mVoiceManager.clearCallback()
        hidePanel(false)
    }

    override fun onRelease() {
        releaseResources()
    }

    override fun initViews(container: ViewGroup?) {
        this.mParentView = container
    }

    /**
     * Release resources.
     */
    fun releaseResources() {
        if (voicePanel != null) {
            // The panel is released before the reference is cleared, and the manager no longer
            // holds this view afterwards.
            voicePanel!!.release()
            voicePanel = null
        }
        mVoiceManager.detachView(this)
        released = true
    }

    fun initRecognizer() {
        mVoiceManager.registerCallback()
    }

    fun checkRecordPermission() {
        val state = PermissionHelper2.checkPermissionState(mActivity, "android.permission.RECORD_AUDIO")
        // States 0 and 2 return without starting recognition; any other state releases the bridge
        // and starts voice search.
        if (state == 0 || state == 2) {
            return
        }
        startVoiceRecognition()
    }
}
