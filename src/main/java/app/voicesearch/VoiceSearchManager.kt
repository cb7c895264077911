/*
 * Coordinates voice search on the main thread. It wakes the voice engine with a 15-second timeout
 * and speaks TTS text under a 10-second start watchdog. It also runs keyword searches and opens
 * the chosen result in the player. The flags voiceActive, ttsRunning and timeoutArmed track the
 * session. A search has to store a result before openSearchResult will launch anything.
 */
package app.voicesearch

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import app.child.growth.SearchItem
import app.pingback3.PingbackHelper
import app.util6.NetworkUtils2
import app.voice2.TimeoutListener
import com.velreren.cartoon.ai.engine.VoiceEngine
import app.webbridge.WebBridge
import com.iqiyi.iig.shai.ihuman.vasdk.core.ITTSListener
import com.velreren.video.child.player.PlayerLauncher
import voice.state.VoiceSearchRegistry
import voice.state.VoiceSearchRepository

object VoiceSearchManager {
    private val mSearchHelper: VoiceSearchRepository = VoiceSearchRepository()
    private var mTimeoutListener: TimeoutListener? = null
    /**
     * Both delayed tasks, the TTS watchdog and the voice timeout, run on the main thread through
     * this handler.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    private var voiceActive = false
    val ttsCheckTask: Runnable = Runnable { this.stopTtsIfRunning() }
    private var ttsRunning = false
    /**
     * Set by startVoice and cleared by cancelTimeout; armTimeout alone does not set it, and
     * onVoiceTimeout does nothing while it is false.
     */
    private var timeoutArmed = false
    /**
     * Filled by onSearchResult with the picked item's id; openSearchResult needs it and lastResult
     * to be non-empty.
     */
    private var resultText = ""
    private var searchIndex = 0
    private var lastResult = ""
    private var lastQuery = ""

    private val voiceTimeoutTask = Runnable { this.onVoiceTimeout() }

    private fun startTts(tts: String?, callback: ValueCallback<Boolean?>?) {
        // Returns false to the callback without speaking whenever the network is off, so speech
        // only proceeds with a network.
        if (NetworkUtils2.isOffline()) {
            callback!!.onReceiveValue(false)
            return
        }
        // Set before speaking; the listener callbacks below leave it unchanged, and only
        // setTtsRunning changes it.
        ttsRunning = true
        VoiceEngine.getInstance()
            .speak(tts, object : ITTSListener {
                override fun onCanceled() {
                    callback!!.onReceiveValue(false)
                }

                override fun onError(i: Int, str: String?) {
                    callback!!.onReceiveValue(false)
                }

                override fun onFinished() {
                    callback!!.onReceiveValue(true)
                }

                override fun onStart() {
                    handler.removeCallbacks(ttsCheckTask)
                }
            })
        // Stop TTS if it has not started within 10 seconds
        handler.removeCallbacks(ttsCheckTask)
        handler.postDelayed(ttsCheckTask, 10000L)
    }

    private fun onVoiceTimeout() {
        if (timeoutArmed) {
            endVoice()
            if (mTimeoutListener != null) {
                mTimeoutListener!!.timeout()
            }
        }
    }

    /**
     * With a null or empty list the callback gets "". If no index is allowed, neither the stored
     * state nor the callback changes. If item 1 of 3 is the first allowed, searchIndex becomes 1,
     * resultText takes its _id and the callback receives its txt.
     */
    private fun onSearchResult(
        query: String,
        callback: ValueCallback<String?>?,
        result: String,
        list: List<SearchItem>?
    ) {
        if (list != null && !list.isEmpty()) {
            val index: Int = VoiceSearchRegistry.findFirstAllowedIndex(list)
            if (index >= 0) {
                searchIndex = index
                resultText = if (list[index]._id != null) list[index]._id!! else ""
                lastResult = result
                lastQuery = query
                callback!!.onReceiveValue(if (list[index].txt != null) list[index].txt else "")
            }
        } else {
            callback!!.onReceiveValue("")
        }
    }

    private fun stopTtsIfRunning() {
        if (ttsRunning) {
            stopTts()
        }
    }

    /**
     * Releases the bridge through stopTts before speaking; startTts repeats the offline check.
     */
    fun speak(tts: String, callBack: ValueCallback<Boolean?>) {
        if (NetworkUtils2.isOffline()) {
            callBack.onReceiveValue(false)
            return
        }
        stopTts()
        startTts(tts, callBack)
    }


    /**
     * Caches the pingback page info, then starts the player with the stored id, raw result, query
     * and start index.
     */
    fun openSearchResult(mActivity: Context, rpage: String, block: String, rseat: String) {
        if (resultText.isEmpty()) {
            return
        }
        if (lastResult.isEmpty()) {
            return
        }
        PingbackHelper.cachePageInfo(rpage, block, rseat)
        val bundle = Bundle()
        bundle.putString("voiceSearchResult", lastResult)
        bundle.putString("voiceSearchTxt", lastQuery)
        bundle.putInt("startIndex", searchIndex)
        PlayerLauncher.playWithBundle(mActivity, resultText, "0", bundle, 11)
    }

    fun isActive(): Boolean {
        return voiceActive
    }

    fun isTtsRunning(): Boolean {
        return ttsRunning
    }

    fun cancelTimeout() {
        timeoutArmed = false
        handler.removeCallbacks(voiceTimeoutTask)
    }

    /**
     * Restarts the 15-second countdown, so calling it again pushes the timeout back.
     */
    fun armTimeout() {
        handler.removeCallbacks(voiceTimeoutTask)
        handler.postDelayed(voiceTimeoutTask, 15000L)
    }

    fun searchCommand(keyWord: String, callBack: ValueCallback<String?>) {
        mSearchHelper.requestVoiceSearchWithCallback(keyWord,
            { result, list -> this.onSearchResult(keyWord, callBack, result, list)
            })
    }

    fun setTtsRunning(isCompleteTag: Boolean) {
        ttsRunning = isCompleteTag
    }

    fun setTimeoutListener(timeoutListener: TimeoutListener?) {
        mTimeoutListener = timeoutListener
    }

    /**
     * timeoutArmed must be true before the timeout fires, or onVoiceTimeout ignores it.
     */
    fun startVoice() {
        voiceActive = true
        timeoutArmed = true
        armTimeout()
        VoiceEngine.getInstance().wakeup()
    }

    /**
     * Only releases the web bridge; ttsRunning keeps its value.
     */
    fun stopTts() {
        WebBridge.releaseBridge()
    }

    /**
     * Puts the engine to sleep and cancels speech; the timeout task and timeoutArmed stay as they
     * were.
     */
    fun endVoice() {
        voiceActive = false
        VoiceEngine.getInstance().sleep()
        VoiceEngine.getInstance().cancelTTSSpeaking()
    }
}
