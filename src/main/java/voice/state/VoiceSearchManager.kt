/*
 * Runs one voice-search session for a given type, driven by the VoiceEngineManager and
 * VoiceStateManager singletons. startVoiceSearch attaches a view, calls pauseOrStart(true) and
 * sends a media_control broadcast. It then either plays a guide text through WebBridge before
 * resetting the engine, or resets the engine at once. Recognition events reach the listener
 * installed by registerCallback and are forwarded to the views through ObserverManager. When the
 * engine asks for a wake-up and nothing was recognised, doUnknownListen plays a retry prompt, and
 * the next unrecognised turn ends the session. stopVoiceSearch also restores playback when a
 * session was live.
 */
package voice.state

import android.content.Intent
import app.compat2.SearchGuideHolder
import app.player.presenter.ShareVideoManager
import app.policy.MelroRoPolicy
import com.velreren.video.child.R
import app.dialog5.AccountGuard
import app.voice.VoiceEngineManager
import app.webbridge.WebBridge
import app.globals.AppContext
import logging.Logger
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator
import player.callback.PlayerCallback
import voice.engine.VoiceResult
import voice.engine.VoiceRequest

class VoiceSearchManager(
    private val type: Int,
    private val observerManager: ObserverManager
) {

    /**
     * Set by doUnknownListen after it plays the retry prompt. While it is true, the next
     * unrecognised turn stops the session; startVoiceSearch and setPending reset it.
     */
    private var busy = false
    private var started = false
    /**
     * Set by stopVoiceSearch and cleared just before each asynchronous TTS or JS call starts. This
     * lets callbacks that finish after a stop return without restarting listening.
     */
    private var stopRequested = false
    /**
     * When true, the first unrecognised turn stops the session with no retry prompt.
     */
    private var autoShow = false

    private val observer: VoiceStateManager.VoiceStateListener = object : VoiceStateManager.VoiceStateListener {
        override fun onASRResult(finished: Boolean, text: String?) {
            // Every update, partial or final, is stored so that onStateNeedWakeup can tell whether
            // anything was heard. Only a finished result is also sent through notifyAsrResult.
            lastResult = text
            observerManager.notifyUserText(text)
            if (finished) {
                AccountGuard.getInstance().play(56)
                observerManager.notifyAsrResult(text)
            }
        }

        override fun onStateWaitingInput() {}

        override fun onStateUserSpeaking() {}

        override fun onStateSpeakFinished() {}

        override fun onAnswerToUnknownIntent(text: String?): Boolean = false

        override fun onStateNeedWakeup() {
            // lastResult is cleared on every wake-up, so each turn is judged only on what was
            // heard since the previous wake-up.
            if (lastResult == null) doUnknownListen()
            lastResult = null
        }

        override fun handlePlayCommand(command: VoiceRequest?, targetId: String?, type: String?, name: String?, text: List<String>?) {}

        override fun showSearchResult(result: VoiceResult?, module1: Int, module2: Int) {}

        override fun onDuerSkill(event: String?, topic: String?, intent: HashMap<String, String>?) {}

        override fun onMessageNotHandled(message: String?, status: Int) {}
    }

    /**
     * Declared after the listener, but it is read only inside listener callbacks, which run after
     * construction, so it is already initialised by then.
     */
    private var lastResult: String? = null

    init {
        VoiceEngineManager.getInstance().setUiCallback(VoiceEventHandler())
        // Each new instance registers itself under its type and replaces any earlier manager for
        // that type.
        VoiceSearchRegistry.getManagers()[type] = this
    }

    fun getObserverManager(): ObserverManager = observerManager

    fun isStarted(): Boolean = started

    fun attachView(voiceView: PlayerCallback) {
        observerManager.addView(voiceView)
    }

    fun clearCallback() {
        // Passes null, so the state listener is taken off whatever was set before, even if another
        // manager had set it.
        VoiceStateManager.getInstance().setStateCallback(null)
    }

    fun registerCallback() {
        VoiceStateManager.getInstance().setStateCallback(observer)
        VoiceEngineManager.getInstance().onResume()
    }

    fun detachView(voiceView: PlayerCallback) {
        observerManager.removeView(voiceView)
    }

    /**
     * Stops current voice input. When [notifyStart] is true, the views are also
     * notified through [ObserverManager.notifyListenStart].
     */
    fun stopVoiceSearch(notifyStart: Boolean = true) {
        // started is captured before it is cleared, so playback is restored below only when a
        // session was actually running.
        val wasStarted = started
        VoiceEngineManager.getInstance().stopListening()
        if (notifyStart) observerManager.notifyListenStart()
        observerManager.notifyListenEnd()
        started = false
        // Stops any pending TTS or guide callback from starting listening again.
        stopRequested = true
        VoiceEngineManager.getInstance().stopVoiceInput()

        // Type 5 skips playback handling entirely.
        if (wasStarted && isSupportedMode()) {
            ShareVideoManager.getInstance().pauseOrStart(false)
            // While the device is locked and the player is not initialised, the method returns
            // before sending the control_type 1 broadcast.
            if (isLockScreenPlaying()) {
                Logger.debug("VoiceSearchManager", "stopVoiceSearch: screen locked, keep the pause made by voice search")
                return
            }
            AppContext.getAppContext().sendBroadcast(
                Intent("media_control").putExtra("control_type", 1)
            )
        }
    }

    /**
     * Back key while voice input is running: stops the input and consumes the key. Returns false
     * when no voice input is running, so the page handles back as usual.
     */
    fun handleBack(): Boolean {
        if (!started) return false
        stopVoiceSearch()
        return true
    }

    private fun doUnknownListen() {
        // Wake-ups after the session has stopped are ignored.
        if (!started) return
        if (busy || autoShow) {
            busy = false
            stopVoiceSearch()
            autoShow = false
            return
        }
        busy = true
        val prompt = AppContext.getAppContext().getString(R.string.prompt2) + SearchGuideHolder.randomGuide
        observerManager.notifyTtsPlay(prompt)
        try {
            stopRequested = false
            VoiceEngineManager.getInstance().playTtsDefault(prompt) {
                if (stopRequested) return@playTtsDefault
                // busy is normally true here, so isIdle() is false and listening restarts without
                // the guide. It is true only if setPending(false) ran while the prompt was
                // playing.
                startVoiceInner(isIdle())
            }
        } catch (e: Exception) {
            // On failure the state is left as it was: busy stays true and the session stays
            // started.
            Logger.error("VoiceSearchManager", "doUnknownListen: playTTS failed, type=", e.javaClass.simpleName)
        }
    }

    private fun isIdle(): Boolean = !busy

    private fun isLockScreenPlaying(): Boolean =
        LockScreenPlaybackCoordinator.isDeviceLocked(AppContext.getAppContext())
            && !ShareVideoManager.getInstance().isPlayerInit()

    private fun isSupportedMode(): Boolean = type != 5

    private fun startVoiceInner(needGuide: Boolean) {
        Logger.info("VoiceSearchManager", "startVoiceInner: needGuide=", needGuide)
        if (needGuide) {
            // Types 3 and 5 pick their own guide string; every other type uses the same string as
            // type 3.
            val text = when (type) {
                3 -> AppContext.getAppContext().getString(R.string.task_guide)
                5 -> AppContext.getAppContext().getString(R.string.point_task)
                else -> AppContext.getAppContext().getString(R.string.task_guide)
            }
            stopRequested = false
            WebBridge.releaseBridge()
            WebBridge.evaluateJsWithCallback(text) {
                if (stopRequested) return@evaluateJsWithCallback
                VoiceEngineManager.getInstance().resetEngine()
                observerManager.notifyReadyForInput()
            }
            // Sent right after the JS call begins, so views get the guide text before its callback
            // resets the engine.
            observerManager.notifyGuideTts(text)
        } else {
            WebBridge.releaseBridge()
            VoiceEngineManager.getInstance().resetEngine()
            observerManager.notifyReadyForInput()
        }
        // Set at once, before any guide callback, so handleBack and doUnknownListen treat the
        // session as live while the guide plays.
        started = true
    }

    fun startVoiceWithoutGuide() {
        // listening starts only once this JS call has completed.
        WebBridge.evaluateJsWithCallback(AppContext.getAppContext().getString(R.string.track_poppling2)) {
            startVoiceInner(false)
        }
    }

    /**
     * @param needGuide true when the guide prompt should play before listening
     */
    fun startVoiceSearch(
        voiceView: PlayerCallback,
        autoShow: Boolean = false,
        needGuide: Boolean = MelroRoPolicy.needsGuide(type),
    ) {
        // The order is: attach the view, clear the retry state, show the waiting state, pause,
        // broadcast control_type 2, then start listening.
        Logger.info("VoiceSearchManager", "startVoiceSearch: autoShow=", autoShow, " needGuide=", needGuide)
        attachView(voiceView)
        busy = false
        this.autoShow = autoShow
        observerManager.notifyWaitingInput()
        ShareVideoManager.getInstance().pauseOrStart(true)
        AppContext.getAppContext().sendBroadcast(
            Intent("media_control").putExtra("control_type", 2)
        )
        AccountGuard.getInstance().play(56)
        startVoiceInner(needGuide)
    }

    /**
     * Sets the retry turn that an unrecognised answer starts; a shown result clears it, so the next
     * unrecognised answer prompts again instead of ending the session.
     */
    fun setPending(pending: Boolean) {
        busy = pending
    }
}
