package autofullscreen

import android.os.Handler
import android.os.Looper
import app.album.ReduxBizLogger
import app.merch.PlayDataCenter
import mvi.core.Disposable
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlaybackState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType

/**
 * Controller for global portrait auto-fullscreen feature.
 *
 * Three triggers start (or restart) the 5-second countdown while the user is not touching:
 *   1. No blocking UiMgr or popup is visible any more  (blocker observer, registered by start()) → reset timer
 *   2. playbackState → OnPlaying         (playback observer, registered by start()) → reset timer
 *   3. User ACTION_UP / ACTION_CANCEL    (onTouchEnd()) → isUserTouching = false → reset timer
 *
 * handler.postDelayed(countdownRunnable, 5000ms):
 *   → checkFullScreenConditions():
 *       ① fullscreen already?                   → abort
 *       ② playState != OnPlaying?               → abort
 *       ③ in PIP mode?                          → abort
 *       ④ DLNA casting active?                  → abort
 *       ⑤ any blocking UiMgr visible?           → abort
 *       ⑥ any popup showing?                    → abort
 *       ✓ all pass  → sendRefreshDelayed(ORIENTATION_LANDSCAPE)
 */
class AutoFullScreenController(
    private val playerId: Int,
) {
    private val TAG = "AutoFullScreen"
    private val COUNTDOWN_DELAY_MS = 5_000L

    /**
     * Posting to the main looper keeps the countdown and the touch and subscription callbacks that
     * cancel it on the main thread, so a removeCallbacks from a touch handler reliably beats a
     * pending check.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** True while the user has an active finger on the screen. */
    private var userTouching = false

    /**
     * Set of [UIMgrType] that must NOT be active when auto-fullscreen fires.
     */
    private val blockingUiMgrTypes = setOf(
        UIMgrType.DOWNLOAD_PANEL,
        UIMgrType.DLNA_PANEL,
        UIMgrType.SETTINGS_PANEL,
        UIMgrType.VIDEO_LIST_EXPAND,
        UIMgrType.AUDIO_PLAYER,
    )

    /**
     * Reusable Runnable — posted once per countdown cycle.
     * Delegates to [runCountdownCheck].
     */
    private val countdownRunnable = Runnable { runCountdownCheck() }

    /**
     * Called by [countdownRunnable] when the 5-second window expires.
     */
    private fun runCountdownCheck() {
        checkFullScreenConditions()
    }

    /**
     * Disposables of the blocker and playback state subscriptions; released in [stop].
     */
    private var blockerSubscription: Disposable? = null
    private var playbackSubscription: Disposable? = null


    // ─────────────────────────────────────────────────────────────────────────
    // Guard check
    // ─────────────────────────────────────────────────────────────────────────
    private fun checkFullScreenConditions() {
        // The store is re-read at fire time rather than captured at start, because the snapshot
        // from when the countdown began may be 5 seconds stale.
        val state = PlayerStore.getInstance()?.getState() ?: run {
            ReduxBizLogger.log(TAG, "check: PlayerStore is null, abort")
            return
        }

        // ── Detailed state snapshot ───────────────────────────────────────────
        val isDlnaLooping = PlayDataCenter.getInstance(playerId).isLooping
        val screenMode    = state.screenMode
        val playbackState = state.curPlaybackState
        val isPipMode     = state.isInPipMode
        val blockerList   = describeBlockingUiMgrs(state)   // e.g. "DOWNLOAD_PANEL" | "none"
        val popupList     = state.popupWindowState.showingPopups  // e.g. "[]"

        // The snapshot is logged before any condition so that an abort can be traced with every
        // value that was read, not just the one that failed.
        ReduxBizLogger.log(
            TAG, "check: ---- snapshot ---- " +
            "| screenMode=$screenMode " +
            "| playback=$playbackState " +
            "| pip=$isPipMode " +
            "| dlna=$isDlnaLooping " +
            "| blockingUiMgr=[$blockerList] " +
            "| showingPopups=$popupList " +
            "| isUserTouching=$userTouching " +
            "| ---------------------"
        )

        // ── Condition 1: already fullscreen mode ──────────────────────────────────────────────────────
        if (state.screenMode.isFullScreen) {
            ReduxBizLogger.log(TAG, "check: ✗ FAIL condition-1 (already fullscreen) → abort")
            return
        }

        // ── Condition 2: playback state == OnPlaying ──────────────────────────
        if (state.curPlaybackState !is PlaybackState.OnPlaying) {
            ReduxBizLogger.log(TAG, "check: ✗ FAIL condition-2 (not playing: ${state.curPlaybackState}) → abort")
            return
        }

        // ── Condition 3: not in PIP mode ──────────────────────────────────────
        if (state.isInPipMode) {
            ReduxBizLogger.log(TAG, "check: ✗ FAIL condition-3 (in PIP mode) → abort")
            return
        }

        // ── Condition 4: not in DLNA casting ─────────────────────────────────
        if (isDlnaLooping) {
            ReduxBizLogger.log(TAG, "check: ✗ FAIL condition-4 (DLNA casting active) → abort")
            return
        }

        // ── Condition 5: no blocking UiMgr visible ────────────────────────────
        val blockingActive = blockingUiMgrTypes.firstOrNull { state.uiMgrVisibilityState.isVisible(it) }
        if (blockingActive != null) {
            ReduxBizLogger.log(TAG, "check: ✗ FAIL condition-5 (blocking UiMgr visible: $blockingActive) → abort")
            return
        }
        
        // ── Condition 6: no popup showing ────────────────────────────
        if (state.popupWindowState.hasAnyPopupShowing()) {
            ReduxBizLogger.log(
                TAG, "check: ✗ FAIL condition-6 (popup showing: ${state.popupWindowState.showingPopups}) → abort"
            )
            return
        }

        ReduxBizLogger.log(TAG, "check: ✓ ALL conditions passed → sending ORIENTATION_LANDSCAPE to UIRefreshHandler")
        // The literal 2 is the message sent to the refresh handler for landscape, per the log
        // above; zero delay means it is queued rather than run inline.
        PlayerUiHandler.getInstance(playerId).sendRefreshDelayed(2, 0L)
    }

    // ── Blocker / condition helpers ───────────────────────────────────────────
    /**
     * Returns a human-readable, comma-separated string listing which entities are
     * currently blocking fullscreen. Produces "none" when the list is empty
     * and "state=null" without a state.
     * Example output: "uiMgr:SETTINGS_PANEL"
     */
    private fun describeBlockers(state: PlayerState?): String {
        // Nullable input lets the blocker callback log even when the store has gone away between
        // the state change and this read.
        if (state == null) return "state=null"
        val parts = mutableListOf<String>()
        blockingUiMgrTypes.filter { state.uiMgrVisibilityState.isVisible(it) }
            .forEach { parts.add("uiMgr:$it") }
        state.popupWindowState.showingPopups.forEach { parts.add("popup:$it") }
        return parts.ifEmpty { listOf("none") }.joinToString(", ")
    }

    /**
     * Returns a human-readable string of currently-blocking [UIMgrType] entries.
     * Produces "none" when empty.
     */
    private fun describeBlockingUiMgrs(state: PlayerState): String {
        return blockingUiMgrTypes.filter { state.uiMgrVisibilityState.isVisible(it) }
            .ifEmpty { listOf("none") }
            .joinToString(", ")
    }

    /**
     * Returns true if any blocking UiMgr or any popup window is currently active.
     */
    private fun hasBlockingUi(state: PlayerState): Boolean {
        // The blocker selector reduces all blockers to one Boolean, so the observer fires only
        // when that Boolean flips, not when one blocker replaces another.
        return blockingUiMgrTypes.any { state.uiMgrVisibilityState.isVisible(it) }
                || state.popupWindowState.hasAnyPopupShowing()
    }

    // ── Countdown helper ──────────────────────────────────────────────────────

    /**
     * Cancels any pending timer and starts a fresh 5-second countdown.
     */
    private fun startCountdown(reason: String) {
        // Removing first makes every trigger restart the full 5 seconds instead of stacking
        // runnables; two triggers 3 seconds apart fire one check 8 seconds after the first.
        handler.removeCallbacks(countdownRunnable)
        handler.postDelayed(countdownRunnable, COUNTDOWN_DELAY_MS)
        ReduxBizLogger.log(TAG, "countdown: STARTED (reason=$reason, delay=${COUNTDOWN_DELAY_MS}ms)")
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Subscriptions
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Subscribes to the blocker and playback Redux states that drive the countdown timer.
     */
    private fun subscribeToState() {
        // With no registered store, nothing is subscribed and the countdown only ever starts from
        // onTouchEnd.
        val store = PlayerStore.getInstance() ?: return run {
            ReduxBizLogger.log(TAG, "subscribe: PlayerStore is null, skip subscription")
        }

        // Calling start twice overwrites these fields without disposing the earlier subscriptions,
        // so stop would release only the latest pair.
        blockerSubscription = store.observeState(
            selector = ::selectBlockerState,
            observer = ::onBlockerChanged,
        )

        playbackSubscription = store.observeState(
            selector = ::selectPlaybackState,
            observer = ::onPlaybackStateChanged,
        )
        ReduxBizLogger.log(TAG, "subscribe: blockerDisposable + playbackDisposable registered")
    }

    // ── Selectors ──────────────────────

    private fun selectBlockerState(state: PlayerState) = hasBlockingUi(state)

    // ── Reset-timer callbacks (delegating) ───────────────────────────────────

    private fun onBlockerChanged(isBlocked: Boolean) {
        val store  = PlayerStore.getInstance()
        val state  = store?.getState() as? PlayerState
        val blockers = describeBlockers(state)
        ReduxBizLogger.log(TAG, "redux[blocker]: isBlocked=$isBlocked, isUserTouching=$userTouching | blockers=[$blockers]")
        // A touch in progress suppresses the restart; onTouchEnd restarts the countdown itself
        // once the finger lifts.
        if (!isBlocked && !userTouching) {
            startCountdown("blocker-cleared")
        } else {
            ReduxBizLogger.log(TAG, "redux[blocker]: skip countdown (isBlocked=$isBlocked, isUserTouching=$userTouching)")
        }
    }

    // ── Selector and callback for the playback observer ──────────────────────

    private fun selectPlaybackState(state: PlayerState) = state.curPlaybackState

    private fun onPlaybackStateChanged(state: PlaybackState?) {
        ReduxBizLogger.log(TAG, "redux[playback]: state=$state, isUserTouching=$userTouching")
        // Other playback states do not cancel a pending countdown; condition 2 rejects them when
        // it fires.
        if (state is PlaybackState.OnPlaying && !userTouching) {
            startCountdown("playback-OnPlaying")
        } else {
            ReduxBizLogger.log(TAG, "redux[playback]: skip countdown (state=$state, isUserTouching=$userTouching)")
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Touch handlers
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Called when a touch event reaches ACTION_UP or ACTION_CANCEL.
     * Sets [userTouching] = false and starts the countdown.
     */
    fun onTouchEnd() {
        // The flag is cleared before startCountdown so that observers firing afterwards are no
        // longer held back by it.
        userTouching = false
        ReduxBizLogger.log(TAG, "touch: ACTION_UP/CANCEL → isUserTouching=false, triggering countdown")
        startCountdown("touch-end")
    }

    /**
     * Called when a touch event reaches ACTION_DOWN.
     * Sets [userTouching] = true and cancels any pending Runnable.
     */
    fun onTouchStart() {
        userTouching = true
        // Only the pending runnable is cancelled; the subscriptions stay live and skip restarts
        // while userTouching is true.
        handler.removeCallbacks(countdownRunnable)
        ReduxBizLogger.log(TAG, "touch: ACTION_DOWN → countdown cancelled, isUserTouching=true")
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Starts observing Redux state; the countdown is started from the
     * subscription callbacks.
     */
    fun start() {
        ReduxBizLogger.log(TAG, ">>> lifecycle: start() called, subscribing to Redux state")
        subscribeToState()
    }

    /**
     * Cancels the pending countdown runnable, disposes the Redux subscriptions
     * and clears the touch flag.
     */
    fun stop() {
        // The runnable is removed before disposing so that no check fires after stop; userTouching
        // is reset so the next start does not begin as if a finger were down.
        handler.removeCallbacks(countdownRunnable)
        blockerSubscription?.dispose();     blockerSubscription = null
        playbackSubscription?.dispose();    playbackSubscription = null
        userTouching = false
        ReduxBizLogger.log(TAG, ">>> lifecycle: stop() called, countdown cancelled, subscriptions disposed")
    }
}
