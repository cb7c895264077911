/*
 * Drives the portrait player's control overlays: a half-screen progress bar, a full-screen control
 * panel, an episode list and a rate popup, all selected by one uiState value that
 * PortDPlayerUiState.reduce advances from actions. Taps, store observations, lifecycle calls and
 * event-bus messages either go through transitionTo or call reduce directly, and then renderUi
 * shows or hides each overlay, sends block pingbacks on first show and re-arms a 5-second
 * auto-hide timer. In full-screen states a transform aligns the video anchor through layout and
 * pre-draw listeners guarded by renderToken. Opening the episode list scales the video into a
 * slot, guarded by baselineToken. The host calls onResume, onPause and unmount, and unmount
 * releases the observers, listeners, handler callbacks and child controls.
 */
package org.teldetix.video.portrait.dependencies.uimgr.experimentd

import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver

import app.merch.PlaybackState2
import app.merch.PlayerSessionManager

import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.player.PipCapability
import com.velreren.video.child.player.PlayerLauncher

import app.episode2.PortDTransformer
import transform.TransformMath

import album.PlayerInfoUtils
import app.pingback3.PingbackHelper
import uikit.Dimens
import res.Ids
import res.Strings
import app.util6.AppUtil
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import logging.DebugLog
import mvi.core.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.teldetix.video.mode.FenleNex
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator
import org.teldetix.video.portrait.dependencies.uimgr.experimentd.PortDPlayerUiState.Action
import org.teldetix.video.portrait.dependencies.uimgr.experimentd.PortDPlayerUiState.EPISODE
import org.teldetix.video.portrait.dependencies.uimgr.experimentd.PortDPlayerUiState.FULL_CONTROLS
import org.teldetix.video.portrait.dependencies.uimgr.experimentd.PortDPlayerUiState.FULL_HIDDEN
import org.teldetix.video.portrait.dependencies.uimgr.experimentd.PortDPlayerUiState.HALF_CONTROLS
import org.teldetix.video.portrait.dependencies.uimgr.experimentd.PortDPlayerUiState.HALF_HIDDEN
import org.teldetix.video.portrait.dependencies.uimgr.experimentd.PortDPlayerUiState.RATE_POPUP
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.PortraitEvent
import org.teldetix.video.portrait.redux.state.PlayProgressState
import org.teldetix.video.portrait.redux.state.PlaybackState
import org.teldetix.video.portrait.redux.state.ScreenMode
import org.velreren.basecore.card.model.item._B

/**
 * halfContainer and fullContainer are handed straight to the two control views. Only the first of
 * transformTargets is kept as the baseline anchor, while the whole list goes to the transformer.
 * controlView is the panel this class hides and reveals around anchor alignment.
 */
class PortDPlayerUi(
    private val activity: Activity,
    private val playerId: Int,
    halfContainer: ViewGroup,
    fullContainer: ViewGroup,
    private val episodeContainer: ViewGroup,
    transformTargets: List<View>,
    private val controlView: View?,
    private val host: PlayerHost
) {
    /**
     * Main-looper handler for the auto-hide timer and for deferred pending actions. unmount clears
     * every callback and message on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Handles returned by the store observers. They are disposed and cleared in unmount, and their
     * count appears in each state log line.
     */
    private val disposables = mutableListOf<Disposable>()
    /**
     * Views that currently carry episodeLayoutListener, kept so removeEpisodeLayoutListeners
     * detaches from exactly those views.
     */
    private var episodeTargets = emptyList<View>()
    /**
     * Views that currently carry layoutListener. The list grows when a later attach finds new
     * targets and is emptied by removeLayoutListeners.
     */
    private var layoutTargets = emptyList<View>()
    /**
     * Null when transformTargets is empty. In that case tryAttachEpisode can never succeed, and
     * attachPreDrawListener falls back to the host anchor or controlView.
     */
    private val baselineAnchor: View? = transformTargets.firstOrNull()
    /**
     * Lazy, so the dimension is read only when the first alignment or transform needs it.
     */
    private val widthPx by lazy {
        activity.resources.getDimensionPixelSize(Dimens.transformWidth)
    }
    private val heightPx by lazy {
        activity.resources.getDimensionPixelSize(Dimens.transformHeight)
    }

    private val transformController = PortDTransformer(
        anchorViews = transformTargets,
        playerId = playerId,
        panelView = controlView
    )

    /**
     * The close button and a resolved pending episode both route to closeEpisode, differing only
     * in the logged reason. An episode click only restarts the auto-hide timer.
     */
    private val episodeController: EpisodeListManager = EpisodeListManager(
        activity,
        playerId,
        episodeContainer,
        ::createDUiBabelStatics,
        object : EpisodeListManager.EpisodeListener {
            override fun onEpisodeClick() {
                onInteraction()
            }

            override fun onPendingResolved() {
                closeEpisode("episodeChanged")
            }

            override fun onClose() {
                closeEpisode("closeButton")
            }
        }
    )

    /**
     * The half-screen bar's seek start cancels the auto-hide timer and seek end reports the seek
     * direction. Fullscreen requests screen mode 2 and the mini-player button goes through the PiP
     * capability check.
     */
    private val halfControls: ProgressControlView = ProgressControlView(activity, halfContainer, object : ProgressControlView.ProgressControlListener {
        override fun onUserInteraction() {
            onInteraction()
        }

        override fun onSeekProgress(currentTime: Int, totalTime: Int) {
            sendSizeMessage(currentTime, totalTime)
        }

        override fun onPlayPause() {
            // The label is read before toggling, so it reflects the state the user saw when
            // tapping.
            reportClick("play_control", getPlayStateLabel(), false)
            togglePlayPauseInternal()
        }

        override fun onSeekStart() {
            onSeekStartInternal()
        }

        override fun onSeekEnd(currentTime: Int) {
            seekFromUser(currentTime.toLong(), "play_control")
        }

        override fun onFullscreen() {
            reportClick("play_control", "fullscreen", false)
            closeControlsForMode(2)
        }

        override fun onPip() {
            reportClick("play_control", "mini_player", false)
            handlePipCapability()
        }
    })

    /**
     * The full-screen panel mirrors the half bar's play and seek handling and adds next, lock,
     * episode list, definition and back actions.
     */
    private val fullControls: PortraitControlPanel = PortraitControlPanel(activity, fullContainer, object : PortraitControlPanel.ControlListener {
        override fun onUserInteraction() {
            onInteraction()
        }

        override fun onSeekProgress(currentTime: Int, totalTime: Int) {
            sendSizeMessage(currentTime, totalTime)
        }

        override fun onPlayPause() {
            reportClick("fullscreen_play_control", getPlayStateLabel(), false)
            togglePlayPauseInternal()
        }

        override fun onSeekStart() {
            onSeekStartInternal()
        }

        override fun onSeekStop(currentTime: Int) {
            seekFromUser(currentTime.toLong(), "fullscreen_play_control")
        }

        override fun onNext() {
            // The pingback page info is cached before the click is sent. Message 22 then goes to
            // the player UI handler with obj true.
            reportPingback("fullscreen_play_control", "next_episode")
            reportClick("fullscreen_play_control", "next_episode", true)
            PlayerUiHandler.getInstance(playerId).obtainMessage(22, true).sendToTarget()
        }

        override fun onLock() {
            reportClick("fullscreen_play_control", "babylock", false)
            host.onTap()
        }

        override fun onEpisode() {
            reportClick("fullscreen_play_control", "episode_list", false)
            openEpisodeList()
        }

        override fun onViewTap(anchor: View) {
            // During local playback the definition tap is dropped entirely, without a click report
            // or a popup.
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
                return
            }
            reportClick("fullscreen_play_control", "definition", false)
            showRatePopup(anchor)
        }

        override fun onBack() {
            reportClick("fullscreen_play_control", "dhw_back", false)
            // Requests screen mode 1, the same request onBackPressed makes in full screen.
            closeControlsForMode(1)
        }
    })

    /**
     * Starts at HALF_CONTROLS. init re-reduces it from the store's screen mode when a store
     * exists.
     */
    private var uiState = HALF_CONTROLS
    /**
     * A single Runnable instance, so each removeCallbacks call cancels the timer that
     * scheduleHideTimer posted.
     */
    private val timerRunnable = Runnable { onTimerExpired() }

    private var ratePopup: RatePopupWindow? = null
    /**
     * Set by deferUntilHalfScreen and run at most once by runPendingAction after the screen leaves
     * full screen. dismissPopups drops it.
     */
    private var pendingAction: (() -> Unit)? = null
    private var dialog: CartoonCommonDialog? = null
    /**
     * Incremented by bumpRenderToken. Transform listeners capture the value and give up once it
     * has changed.
     */
    private var renderToken = 0
    private var layoutListener: View.OnLayoutChangeListener? = null
    private var episodeLayoutListener: View.OnLayoutChangeListener? = null
    private var preDrawView: View? = null
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    /**
     * True only while this class has set controlView to INVISIBLE, so restoring never reveals a
     * view that other code hid or set GONE.
     */
    private var controlViewHidden = false
    /**
     * True once tryAlignAnchor has succeeded. While it stays true, attachTransformListeners no
     * longer hides controlView before re-attaching.
     */
    private var transformModeActive = false
    /**
     * Incremented by bumpBaselineToken. An episode layout callback with an older value is ignored.
     */
    private var baselineToken = 0
    private var outlineView: View? = null
    /**
     * The anchor's own outline settings, captured before the rounded-corner provider replaces them
     * and put back by restoreEpisodeOutline.
     */
    private var savedOutlineProvider: ViewOutlineProvider? = null
    private var savedClipToOutline = false
    /**
     * Last known position in the same units as the progress state. It is compared with the seek
     * target to pick the direction label.
     */
    private var currentPosition = 0L
    private var playing = false
    private var paused = false
    private var inPip = false
    private var locked = false
    private var blocked = false
    /**
     * Set when the rate popup reports a VIP purchase. While set, a cast-active event is ignored.
     * If a pause happens meanwhile, restoreAfterInterrupt makes the next onResume clear it.
     */
    private var interrupted = false
    /**
     * Remembers that an inactive cast event arrived while muted and triggered
     * pausePlaybackInternal(true), so the next active event can call it with false.
     */
    private var wasCastActive = false
    private var restoreAfterInterrupt = false
    private var timerActive = false
    private var pendingGesture: String? = null
    /**
     * Nullable so the first renderUi always sends an exposure event.
     */
    private var lastPlaying: Boolean? = null
    /**
     * The two shown flags detect the false-to-true edge, so each block pingback fires once per
     * appearance rather than on every render.
     */
    private var halfControlsShown = false
    private var fullControlsShown = false
    private var unmounted = false
    /**
     * Guards against registering twice across repeated onResume calls and against unregistering
     * when not registered.
     */
    private var eventBusRegistered = false

    /**
     * The episode list is inflated and flags are seeded from the current store snapshot before the
     * first render, and observers are attached afterwards. Without a store, the UI renders as
     * half-screen controls, not playing and unlocked.
     */
    init {
        episodeController.ensureInflated()
        val state = PlayerStore.getInstance()?.state
        if (state != null) {
            playing = state.curPlaybackState is PlaybackState.OnPlaying
            locked = state.babyLockState.isLocked()
            uiState = uiState.reduce(Action.ScreenModeChanged(state.screenMode.isFullScreen))
            halfControls.setPlaying(playing)
            fullControls.setLocked(playing)
        }
        updateFenleNex(PlayerSessionManager.sharedInstance().getCurrentRate(playerId))
        refreshEpisodeAvailability()
        renderUi("mount")
        observeState()
        logState("mount")
    }

    /**
     * Ignored while in PiP, paused, locked, blocked or while the rate popup is open. In the
     * episode state the tap closes the list instead of toggling controls.
     */
    fun onSingleTap() {
        if (inPip || paused || locked || blocked) {
            return
        }
        if (ratePopup != null) {
            return
        }
        if (uiState == EPISODE) {
            closeEpisode("leftVideoTap")
            return
        }
        transitionTo(Action.ToggleControls, "singleTap")
    }

    /**
     * Unlike a single tap, this is not blocked by paused or by an open rate popup. In the episode
     * state it first restores the baseline and then shows controls.
     */
    fun onDoubleTap() {
        if (inPip || locked || blocked) {
            return
        }
        if (uiState == EPISODE) {
            enterBaseline("doubleTapEpisode")
        }
        transitionTo(Action.ShowControls, "doubleTap")
    }

    fun onVolumeGesture() {
        pendingGesture = "volume"
    }

    fun onBrightnessGesture() {
        pendingGesture = "brightness"
    }

    /**
     * Consumes the recorded gesture exactly once. It is reported only in a full-screen UI state
     * and cleared even when it is not reported.
     */
    fun applyPendingGesture() {
        val value = pendingGesture
        pendingGesture = null
        if (value != null && isFullUi) {
            reportClick("fullscreen_play_control", value, false)
        }
    }

    fun onLayoutUpdated() {
        refreshTransformBaseline()
    }

    /**
     * Does nothing when the flag is unchanged. uiState is re-reduced from the current screen mode
     * in both directions. Enabling also resets the shown flags, restores the baseline and closes
     * popups and the episode area, after which renderUi hides both control views.
     */
    fun setBlockingOverlay(enabled: Boolean) {
        if (blocked == enabled) {
            return
        }
        blocked = enabled
        val fullScreen = PlayerStore.getInstance()?.state?.screenMode?.isFullScreen == true
        uiState = uiState.reduce(Action.ScreenModeChanged(fullScreen))
        if (enabled) {
            halfControlsShown = false
            fullControlsShown = false
            enterBaseline("blockingOverlay")
            dismissPopups()
            host.setEpisodeVisible(false)
        }
        renderUi(if (enabled) "blockingOverlay" else "blockingOverlayCleared")
    }

    /**
     * Local playback always shows status 0 with both flags false. A null rate passes a null rate
     * value and false flags.
     */
    fun updateFenleNex(rate: FenleNex?) {
        if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            fullControls.updateStatus(0, false, false)
            return
        }
        fullControls.updateStatus(rate?.rate, rate?.isZQYH == true, rate?.is1080P() == true)
    }

    /**
     * uiState is re-derived from the screen mode because it may have changed while paused.
     * renderUi does nothing until paused is cleared, which happens first.
     */
    fun onResume() {
        paused = false
        if (restoreAfterInterrupt) {
            interrupted = false
            restoreAfterInterrupt = false
        }
        // Cast handling is skipped while LockScreenPlaybackCoordinator is active for this player,
        // the same condition onPause checks.
        if (!LockScreenPlaybackCoordinator.isActive(playerId)) {
            handleCastEvent(true)
        }
        registerEventBus()
        halfControls.updatePipVisibility()
        val fullScreen = PlayerStore.getInstance()?.state?.screenMode?.isFullScreen == true
        uiState = uiState.reduce(Action.ScreenModeChanged(fullScreen))
        renderUi("resume")
    }

    /**
     * Bumping the render token cancels pending transform listeners, and enterBaseline undoes any
     * episode transform. renderUi is not called, so the control views keep their last visibility
     * until onResume renders again.
     */
    fun onPause() {
        if (interrupted) {
            restoreAfterInterrupt = true
        }
        if (!LockScreenPlaybackCoordinator.isActive(playerId)) {
            handleCastEvent(false)
        }
        unregisterEventBus()
        paused = true
        halfControlsShown = false
        fullControlsShown = false
        transformModeActive = false
        bumpRenderToken()
        enterBaseline("pause")
        dismissPopups()
        host.setEpisodeVisible(false)
        logState("pause")
    }

    /**
     * Checks run in priority order: a lock consumes back, then an open rate popup, then the
     * episode list, then full screen. False is returned only in half screen with nothing to close.
     */
    fun onBackPressed(): Boolean {
        if (locked) {
            return true
        }
        ratePopup?.let {
            it.dismiss()
            return true
        }
        if (uiState == EPISODE) {
            closeEpisode("backEpisode")
            return true
        }
        val fullScreen = PlayerStore.getInstance()?.state?.screenMode?.isFullScreen == true
        if (fullScreen) {
            closeControlsForMode(1)
            return true
        }
        return false
    }

    /**
     * unmounted is set first so posted pending actions and late listener callbacks bail out. The
     * anchor is marked as baseline before the transformer is released, and the control view's
     * visibility and the anchor's outline are put back afterwards.
     */
    fun unmount() {
        unmounted = true
        unregisterEventBus()
        bumpBaselineToken()
        bumpRenderToken()
        dismissPopups()
        handler.removeCallbacksAndMessages(null)
        disposables.forEach { it.dispose() }
        disposables.clear()
        host.setEpisodeVisible(false)
        episodeController.destroy()
        transformController.markAnchorBaseline()
        transformController.release()
        restoreControlView()
        restoreEpisodeOutline()
        halfControls.release()
        fullControls.release()
        logState("unmount")
    }

    /**
     * True for the four full-screen states. HALF_CONTROLS and HALF_HIDDEN are the only others used
     * by this class.
     */
    private val isFullUi: Boolean get() = uiState == FULL_CONTROLS || uiState == FULL_HIDDEN || uiState == RATE_POPUP || uiState == EPISODE

    /**
     * Without a store no observers are attached and the UI keeps its init values. Each handle is
     * kept for disposal in unmount.
     */
    private fun observeState() {
        val store = PlayerStore.getInstance() ?: return
        disposables += store.observeState({ it.screenMode }, ::onScreenModeChanged)
        disposables += store.observeState({ it.curPlaybackState }, ::onPlaybackStateChanged)
        disposables += store.observeLabel(::onLabelChanged)
        disposables += store.observeState({ it.curPlayProgressState }, ::applyProgress)
        disposables += store.observeState({ it.curPlayerInfo }, ::applyPlayerInfo)
        disposables += store.observeState({ it.curEpisodeList }, ::onEpisodeListChanged)
        // The lambdas capture the store so the handlers can read the screen mode at the moment of
        // the change.
        disposables += store.observeState({ it.babyLockState.isLocked() }) { locked -> onBabyLockChanged(store, locked) }
        disposables += store.observeState({ it.isInPipMode() }) { enabled -> onPipChanged(store, enabled) }
    }

    /**
     * Any screen-mode change closes the rate popup and leaves the episode list. A switch to half
     * screen also runs an action deferred by deferUntilHalfScreen.
     */
    private fun onScreenModeChanged(screenMode: ScreenMode?) {
        if (screenMode == null) {
            return
        }
        ratePopup?.dismiss()
        if (uiState == EPISODE) {
            enterBaseline("screenMode")
        }
        transitionTo(Action.ScreenModeChanged(screenMode.isFullScreen), "screenMode")
        if (!screenMode.isFullScreen) {
            runPendingAction()
        }
    }

    /**
     * A pause shows controls when PortDPlayerUiState allows it, given wasCastActive. Any other
     * state reschedules the timer, which cancels it when playback is no longer playing.
     */
    private fun onPlaybackStateChanged(state: PlaybackState?) {
        playing = state is PlaybackState.OnPlaying
        halfControls.setPlaying(playing)
        fullControls.setLocked(playing)
        if (state is PlaybackState.OnPaused && uiState.shouldShowControlsForPlaybackPause(wasCastActive)) {
            transitionTo(Action.ShowControls, "playbackPaused")
        } else {
            scheduleHideTimer()
        }
    }

    /**
     * Delivered on the main thread while registered between onResume and onPause. Only messages
     * whose limit equals 4280 are handled, and their value, which may be null, goes to
     * handleCastEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessageInMain(msg: ParamBuilder<Boolean>) {
        if (msg.getLimit() == 4280) {
            handleCastEvent(msg.getValue())
        }
    }

    private fun registerEventBus() {
        if (!eventBusRegistered) {
            EventBusUtils.register(this)
            eventBusRegistered = true
        }
    }

    private fun unregisterEventBus() {
        if (eventBusRegistered) {
            EventBusUtils.unregister(this)
            eventBusRegistered = false
        }
    }

    /**
     * A null progress state resets the position and both bars to zero.
     */
    private fun applyProgress(state: PlayProgressState?) {
        currentPosition = state?.currentPosition ?: 0L
        halfControls.updateProgress(state?.currentPosition ?: 0L, state?.duration ?: 0L)
        fullControls.updateProgress(state?.currentPosition ?: 0L, state?.duration ?: 0L)
    }

    /**
     * A null PlayerInfo clears the title. Episode availability and the transform are refreshed
     * because both depend on the current video.
     */
    private fun applyPlayerInfo(playerInfo: PlayerInfo?) {
        fullControls.setTitle(if (playerInfo != null) PlayerInfoUtils.getDisplayTitle(playerInfo) else null)
        refreshEpisodeAvailability()
        refreshTransformBaseline()
    }

    private fun onEpisodeListChanged(episodes: List<_B>?) {
        refreshEpisodeAvailability()
    }

    /**
     * ActionEventB or ActionEventD restart the auto-hide timer, but only while half-screen
     * controls are showing.
     */
    private fun onLabelChanged(event: PortraitEvent) {
        if ((event is PortraitEvent.ActionEventB || event is PortraitEvent.ActionEventD) && uiState == HALF_CONTROLS) {
            scheduleHideTimer()
        }
    }

    /**
     * The play icon is updated on every emission, even when the lock state is unchanged. On unlock
     * the state is forced to the controls state for the current mode so controls reappear.
     * Otherwise reduce decides. Locking also restores the baseline and closes popups before
     * renderUi hides everything.
     */
    private fun onBabyLockChanged(store: PlayerStore, isLockedNow: Boolean?) {
        val isLocked = isLockedNow == true
        fullControls.setPlayIcon(isLocked)
        val wasLocked = locked
        if (wasLocked == isLocked) {
            return
        }
        locked = isLocked
        val fullScreen = store.state.screenMode.isFullScreen
        uiState = if (wasLocked && !isLocked) {
            if (fullScreen) FULL_CONTROLS else HALF_CONTROLS
        } else {
            uiState.reduce(Action.ScreenModeChanged(fullScreen))
        }
        if (locked) {
            enterBaseline("babyLock")
            dismissPopups()
        }
        renderUi(if (locked) "babyLock" else "babyUnlock")
    }

    /**
     * Entering PiP hides all overlays directly, because renderUi returns early while inPip is set.
     * Exiting while paused changes nothing here and leaves the re-render to onResume. Exit
     * compares the mode with ScreenMode.FullScreen rather than reading isFullScreen.
     */
    private fun onPipChanged(store: PlayerStore, enabled: Boolean?) {
        inPip = enabled == true
        if (inPip) {
            halfControlsShown = false
            fullControlsShown = false
            enterBaseline("pipEnter")
            dismissPopups()
            halfControls.setVisible(false)
            fullControls.setVisible(false)
            host.setEpisodeVisible(false)
            logState("pipEnter")
            return
        }
        if (!paused) {
            val fullScreen = store.state.screenMode == ScreenMode.FullScreen
            uiState = uiState.reduce(Action.ScreenModeChanged(fullScreen))
            halfControls.updatePipVisibility()
            renderUi("pipExit")
        }
    }

    /**
     * Ignores null values, events during PiP and active events while interrupted. An inactive
     * event while muted records wasCastActive and calls pausePlaybackInternal(true). A later
     * active event clears the record and calls it with false. An inactive event while not muted
     * does nothing.
     */
    private fun handleCastEvent(active: Boolean?) {
        if (active == null || inPip || active && interrupted) {
            return
        }
        val muted = PlaybackState2.getOrCreate(playerId).isMuted
        if (!active) {
            if (muted) {
                wasCastActive = true
                pausePlaybackInternal(true)
            }
            return
        }
        if (wasCastActive) {
            wasCastActive = false
            pausePlaybackInternal(false)
        }
    }

    /**
     * The previous state is logged together with the new one, and renderUi always follows.
     */
    private fun transitionTo(action: Action, reason: String) {
        val from = uiState
        uiState = from.reduce(action)
        DebugLog.log("PortDPlayerUI", "transition=$from->$uiState, reason=$reason, hash=$playerId")
        renderUi(reason)
    }

    /**
     * The exposure check and the transform refresh run even in PiP or while paused, before the
     * early return. For example, HALF_HIDDEN keeps the half bar visible but hides its extra button
     * and sends no pingback, while FULL_CONTROLS shows the full panel and the episode area and
     * hides the half bar.
     */
    private fun renderUi(reason: String) {
        updateBaselineCache()
        refreshTransformBaseline()
        if (inPip || paused) {
            return
        }
        // A block or lock hides every overlay and stops the timer, whatever uiState says.
        if (blocked || locked) {
            halfControlsShown = false
            fullControlsShown = false
            handler.removeCallbacks(timerRunnable)
            timerActive = false
            halfControls.setVisible(false)
            fullControls.setVisible(false)
            host.setEpisodeVisible(false)
            logState("render:$reason")
            return
        }
        halfControls.setVisible(uiState == HALF_CONTROLS || uiState == HALF_HIDDEN)
        val halfShown = uiState == HALF_CONTROLS
        if (halfShown && !halfControlsShown) {
            PingbackHelper.sendBlock(createDUiBabelStatics(), "play_control")
        }
        halfControlsShown = halfShown
        halfControls.setExtraButtonVisible(halfShown)
        val fullShown = uiState == FULL_CONTROLS
        if (fullShown && !fullControlsShown) {
            PingbackHelper.sendBlock(createDUiBabelStatics(), "fullscreen_play_control")
        }
        fullControlsShown = fullShown
        fullControls.setVisible(fullShown)
        host.setEpisodeVisible(uiState == FULL_CONTROLS || uiState == RATE_POPUP || uiState == EPISODE)
        scheduleHideTimer()
        logState("render:$reason")
    }

    /**
     * There are three outcomes. An ineligible state only cancels listeners. A half-screen state
     * cancels them, returns the anchor to baseline and reveals the panel. A full-screen state at
     * baseline attaches alignment listeners.
     */
    private fun refreshTransformBaseline() {
        if (unmounted || inPip || paused || uiState == EPISODE) {
            bumpRenderToken()
            return
        }
        if (!isFullUi) {
            bumpRenderToken()
            transformModeActive = false
            transformController.markAnchorBaseline()
            if (transformController.isBaseline()) {
                transformController.restore(false)
            }
            restoreControlView()
            return
        }
        // Once the anchor has moved off baseline it is left as it is. Alignment is only attempted
        // from baseline.
        if (!transformController.isBaseline()) {
            return
        }
        attachTransformListeners()
    }

    /**
     * The panel is hidden before the first alignment so it is not seen in a stale position. An
     * existing layout listener is reused and added only to new targets. requestLayout forces a
     * layout pass on each target, and a pre-draw attempt is also queued right away.
     */
    private fun attachTransformListeners() {
        if (!canAttachEpisode()) {
            return
        }
        if (!transformModeActive) {
            hideControlView()
        }
        val targets = listOfNotNull(baselineAnchor, host.getEpisodeAnchor(), controlView).distinct()
        if (targets.isEmpty()) {
            return
        }
        // Listeners created for an older token detach themselves on the next layout pass.
        val position = renderToken
        val listener = layoutListener
        if (listener == null) {
            val newListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (position == renderToken && canAttachEpisode()) {
                    attachPreDrawListener(position)
                } else {
                    removeLayoutListeners()
                }
            }
            layoutListener = newListener
            layoutTargets = targets
            targets.forEach { target ->
                target.addOnLayoutChangeListener(newListener)
                target.requestLayout()
            }
        } else {
            val addedTargets = targets.filter { it !in layoutTargets }
            addedTargets.forEach { target ->
                target.addOnLayoutChangeListener(listener)
                target.requestLayout()
            }
            layoutTargets = (layoutTargets + addedTargets).distinct()
        }
        attachPreDrawListener(position)
    }

    /**
     * At most one pre-draw listener exists at a time. The anchor falls back from the baseline
     * anchor to the host anchor to the panel. The listener removes itself before acting, so each
     * registration runs once. A failed alignment keeps the layout listeners so the next layout
     * pass retries. It returns true so the frame is still drawn.
     */
    private fun attachPreDrawListener(token: Int) {
        if (preDrawListener != null) {
            return
        }
        val anchor = baselineAnchor ?: host.getEpisodeAnchor() ?: controlView ?: return
        val observer = anchor.viewTreeObserver
        if (!observer.isAlive) {
            return
        }
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                removePreDrawListener()
                if (token == renderToken && canAttachEpisode()) {
                    if (transformController.tryAlignAnchor(host.getEpisodeAnchor(), widthPx, heightPx)) {
                        transformModeActive = true
                        showControlView()
                        removeLayoutListeners()
                    }
                } else {
                    removeLayoutListeners()
                }
                return true
            }
        }
        preDrawView = anchor
        preDrawListener = listener
        observer.addOnPreDrawListener(listener)
    }

    /**
     * The same gate is used when attaching and inside each listener callback, so a listener that
     * fires after the UI left full screen does nothing.
     */
    private fun canAttachEpisode(): Boolean = !unmounted && !inPip && !paused && uiState != EPISODE && isFullUi

    private fun removePreDrawListener() {
        val listener = preDrawListener ?: return
        preDrawView?.let { anchor ->
            val observer = anchor.viewTreeObserver
            // The observer is re-read from the view and checked for isAlive, because removing from
            // a dead observer would throw.
            if (observer != null && observer.isAlive) {
                observer.removeOnPreDrawListener(listener)
            }
        }
        preDrawView = null
        preDrawListener = null
    }

    /**
     * The pre-draw listener is removed as well, so cancelling layout listeners always cancels a
     * queued alignment too.
     */
    private fun removeLayoutListeners() {
        removePreDrawListener()
        val listener = layoutListener ?: return
        layoutTargets.forEach { target ->
            target.removeOnLayoutChangeListener(listener)
        }
        layoutTargets = emptyList()
        layoutListener = null
    }

    /**
     * A GONE panel is left alone. INVISIBLE keeps its measured size, which tryAttachEpisode checks
     * while the panel is hidden.
     */
    private fun hideControlView() {
        val view = controlView
        if (view != null && view.visibility != View.GONE) {
            view.visibility = View.INVISIBLE
            controlViewHidden = true
        }
    }

    /**
     * Unlike showControlView, this only turns INVISIBLE back to VISIBLE, and it clears the flag
     * even when controlView is null.
     */
    private fun restoreControlView() {
        if (controlViewHidden) {
            controlView?.let { view ->
                if (view.visibility == View.INVISIBLE) {
                    view.visibility = View.VISIBLE
                }
            }
            controlViewHidden = false
        }
    }

    private fun showControlView() {
        if (!controlViewHidden) {
            return
        }
        controlView?.let { view ->
            if (view.visibility != View.GONE) {
                view.visibility = View.VISIBLE
            }
        }
        controlViewHidden = false
    }

    /**
     * The local named playing actually holds isFullUi. An exposure event is sent whenever that
     * flag flips, and on the first call because lastPlaying starts null.
     */
    private fun updateBaselineCache() {
        val playing = isFullUi
        if (lastPlaying == playing) {
            return
        }
        lastPlaying = playing
        PingbackHelper.sendExposureEvent(createDUiBabelStatics())
    }

    /**
     * Opens only from FULL_CONTROLS. Bumping the render token cancels the full-screen alignment
     * listeners before the episode transform takes over the anchor.
     */
    private fun openEpisodeList() {
        if (uiState != FULL_CONTROLS || inPip || paused) {
            return
        }
        dismissPopups()
        bumpRenderToken()
        transitionTo(Action.OpenEpisode, "openEpisode")
        episodeController.show()
        attachEpisodeListeners()
    }

    /**
     * If the list is not the current state, this falls back to enterBaseline. Otherwise the list
     * is hidden and the transform is restored, with onBaselineRestored as the completion callback,
     * before the state transition renders.
     */
    private fun closeEpisode(reason: String) {
        bumpBaselineToken()
        if (uiState != EPISODE) {
            enterBaseline(reason)
            return
        }
        episodeController.hide()
        transformController.restore {
            onBaselineRestored()
        }
        transitionTo(Action.CloseEpisode, reason)
    }

    /**
     * Only reduces out of EPISODE without rendering. Callers either render afterwards or, like
     * onPause, rely on a later render.
     */
    private fun enterBaseline(reason: String) {
        bumpBaselineToken()
        episodeController.hide()
        transformController.restore {
            onBaselineRestored()
        }
        if (uiState == EPISODE) {
            uiState = uiState.reduce(Action.CloseEpisode)
        }
        DebugLog.log("PortDPlayerUI", "episodeBaselineRestored reason=$reason, hash=$playerId")
    }

    /**
     * Any episode layout listener still waiting is detached, so an older attach cannot apply a
     * transform later.
     */
    private fun bumpBaselineToken() {
        baselineToken += 1
        removeEpisodeLayoutListeners()
    }

    /**
     * Runs when the transformer reports the restore finished. The outline goes back first, then
     * the full-screen alignment may reattach.
     */
    private fun onBaselineRestored() {
        restoreEpisodeOutline()
        refreshTransformBaseline()
    }

    /**
     * Both the slot inside the episode container and the activity's video container must exist. An
     * immediate attempt is made first. Otherwise one listener waits on up to five distinct views,
     * each forced to lay out, until an attempt succeeds.
     */
    private fun attachEpisodeListeners() {
        bumpBaselineToken()
        val baseline = episodeContainer.findViewById<View>(Ids.episodeVideoSlot) ?: return
        val expandRect = activity.findViewById<View>(Ids.videoContainer) ?: return
        val position = baselineToken
        if (tryAttachEpisode(position, expandRect, baseline)) {
            return
        }
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            tryAttachEpisode(position, expandRect, baseline)
        }
        episodeLayoutListener = listener
        val targets = listOfNotNull(baseline, expandRect, baselineAnchor, host.getEpisodeAnchor(), controlView).distinct()
        episodeTargets = targets
        targets.forEach { target ->
            target.addOnLayoutChangeListener(listener)
            target.requestLayout()
        }
    }

    /**
     * A stale token returns false without touching the listeners of a newer attach. Each required
     * view must have a positive size and the list must be showing. Any failed check returns false
     * so the next layout callback tries again.
     */
    private fun tryAttachEpisode(position: Int, expandRect: View, baseline: View): Boolean {
        if (unmounted || position != baselineToken || uiState != EPISODE) {
            if (position == baselineToken) {
                removeEpisodeLayoutListeners()
            }
            return false
        }
        val baselineAnchor = baselineAnchor ?: return false
        if (expandRect.width <= 0 || baseline.width <= 0 || baselineAnchor.width <= 0 || !episodeController.isShowing()) {
            return false
        }
        val sourceAnchor = host.getEpisodeAnchor() ?: return false
        if (sourceAnchor.width <= 0 || sourceAnchor.height <= 0) {
            return false
        }
        if (controlViewHidden) {
            val panel = controlView
            if (panel == null || panel.width <= 0 || panel.height <= 0) {
                return false
            }
        }
        // The scale comes from the container and slot widths, and a non-positive result aborts
        // this attempt.
        val scaleCheck = TransformMath.computeScale(expandRect.width, baseline.width, 0)
        if (scaleCheck <= 0f) {
            return false
        }
        if (!applyCornerOutline(sourceAnchor, scaleCheck)) {
            return false
        }
        removeEpisodeLayoutListeners()
        // If the panel is still hidden from a pending full-screen alignment, alignment is done
        // here and the panel revealed before the episode scale is applied.
        if (controlViewHidden && transformController.tryAlignAnchor(sourceAnchor, widthPx, heightPx)) {
            transformModeActive = true
            showControlView()
        }
        transformController.applyTransform(expandRect.width, baseline.width, 0, widthPx, heightPx, sourceAnchor)
        return true
    }

    private fun applyCornerOutline(anchor: View, scale: Float): Boolean {
        // The original outline settings are saved only when the anchor changes, so repeated calls
        // on the same view never overwrite them with this class's own provider. The method always
        // returns true.
        if (outlineView !== anchor) {
            restoreEpisodeOutline()
            outlineView = anchor
            savedOutlineProvider = anchor.outlineProvider
            savedClipToOutline = anchor.clipToOutline
        }
        // The anchor is drawn scaled, so the radius is divided to keep the visible corner constant.
        val radius = activity.resources.getDimension(Dimens.episodeCornerRadius) / scale
        // The radius is fixed when the provider is created. For example, a 24px corner at scale 2
        // becomes 12px in the view's own unscaled coordinates.
        anchor.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        anchor.clipToOutline = true
        anchor.invalidateOutline()
        DebugLog.log(
            "PortDPlayerUI",
            "episodeCornerApplied render=${anchor.javaClass.simpleName}, size=${anchor.width}x${anchor.height}, scale=$scale, hash=$playerId"
        )
        return true
    }

    /**
     * Does nothing when no outline was replaced. Otherwise it puts back the saved provider and
     * clip flag and then forgets the view.
     */
    private fun restoreEpisodeOutline() {
        val anchor = outlineView ?: return
        anchor.outlineProvider = savedOutlineProvider
        anchor.clipToOutline = savedClipToOutline
        anchor.invalidateOutline()
        DebugLog.log(
            "PortDPlayerUI",
            "episodeCornerRestored render=${anchor.javaClass.simpleName}, size=${anchor.width}x${anchor.height}, hash=$playerId"
        )
        outlineView = null
        savedOutlineProvider = null
        savedClipToOutline = false
    }

    private fun removeEpisodeLayoutListeners() {
        val listener = episodeLayoutListener ?: return
        episodeTargets.forEach { target ->
            target.removeOnLayoutChangeListener(listener)
        }
        episodeTargets = emptyList()
        episodeLayoutListener = null
    }

    /**
     * Cancels the full-screen alignment listeners along with any queued pre-draw.
     */
    private fun bumpRenderToken() {
        renderToken += 1
        removeLayoutListeners()
    }

    /**
     * Opens only from FULL_CONTROLS when unlocked and unblocked. The timer stops because
     * scheduleHideTimer will not re-arm it while the popup exists. On dismiss, the state
     * transitions back only if it is still RATE_POPUP, since a screen-mode change may already have
     * moved it.
     */
    private fun showRatePopup(anchor: View) {
        if (ratePopup != null || locked || blocked || uiState != FULL_CONTROLS) {
            return
        }
        handler.removeCallbacks(timerRunnable)
        timerActive = false
        transitionTo(Action.OpenRatePopup, "ratePopupOpen")
        val statics = createDUiBabelStatics()
        ratePopup = RatePopupWindow(
            activity,
            statics,
            PlayerSessionManager.sharedInstance().getBabelStatics(playerId),
            playerId,
            object : RatePopupWindow.RateListener {
                override fun onVipCancel() {
                    onRemoteReleased()
                }

                override fun onVipPurchase() {
                    markRemoteActive()
                }

                override fun onRateSelected(rate: FenleNex) {
                    fullControls.updateStatus(rate.rate, rate.isZQYH, rate.is1080P())
                }

                // Blockers from the popup are routed through deferUntilHalfScreen, so they run
                // only after the screen has left full screen.
                override fun runGuarded(showBlocker: () -> Unit) {
                    deferUntilHalfScreen(showBlocker)
                }

                override fun onDismiss() {
                    ratePopup = null
                    if (uiState == RATE_POPUP) {
                        transitionTo(Action.DismissRatePopup, "ratePopupDismiss")
                    }
                }
            }
        ).also {
            it.showPopup()
        }
        logState("ratePopupOpen")
    }

    /**
     * Skipped if the activity is gone. The timer stays stopped while the dialog is up and is
     * rescheduled when it is dismissed. A previous dialog is replaced, and a failure to open the
     * system settings screen is swallowed.
     */
    private fun showPipPermissionDialog() {
        if (AppUtil.isActivityGone(activity)) {
            return
        }
        handler.removeCallbacks(timerRunnable)
        timerActive = false
        dialog?.dismiss()
        val newDialog = CartoonCommonDialog.Builder(activity)
            .m(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
            .o(activity.getString(Strings.pipPermissionTip))
            .s(activity.getString(Strings.goToSettings)) { _, _ ->
                try {
                    activity.startActivity(
                        Intent(
                            "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                            Uri.parse("package:" + activity.packageName)
                        )
                    )
                } catch (_: Exception) {
                }
            }
            .p(activity.getString(Strings.cancel)) { _, _ -> }
            .g()
        newDialog.setOnDismissListener {
            dialog = null
            scheduleHideTimer()
        }
        newDialog.show()
        dialog = newDialog
    }

    /**
     * Also drops any deferred action, so a blocker queued by the popup never runs after popups are
     * dismissed for another reason.
     */
    private fun dismissPopups() {
        pendingAction = null
        handler.removeCallbacks(timerRunnable)
        timerActive = false
        ratePopup?.dismiss()
        ratePopup = null
        dialog?.dismiss()
        dialog = null
        handler.removeCallbacks(timerRunnable)
        timerActive = false
    }

    /**
     * Always cancels first, so calling it is also how the timer gets stopped. It re-arms for 5000
     * ms only while playing with controls visible, not paused, not in PiP and with no rate popup.
     */
    private fun scheduleHideTimer() {
        handler.removeCallbacks(timerRunnable)
        timerActive = false
        val controlsVisible = uiState == HALF_CONTROLS || uiState == FULL_CONTROLS
        if (playing && controlsVisible && !paused && !inPip && ratePopup == null) {
            handler.postDelayed(timerRunnable, 5000)
            timerActive = true
        }
    }

    /**
     * HideControls goes through transitionTo, so renderUi updates visibility and does not re-arm
     * the timer for hidden states.
     */
    private fun onTimerExpired() {
        timerActive = false
        transitionTo(Action.HideControls, "timer")
    }

    private fun onInteraction() {
        scheduleHideTimer()
    }

    /**
     * The flag is set both on the fresh statics and on the clone made for the block and button.
     */
    private fun reportClick(blockName: String, buttonName: String, hasExtras: Boolean = false) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(createDUiBabelStatics().setFlag(hasExtras), blockName, buttonName)
                .setFlag(hasExtras)
        )
    }

    /**
     * Popups are dismissed before the screen mode request, so none stays attached across the mode
     * change.
     */
    private fun closeControlsForMode(dhwAction: Int) {
        dismissPopups()
        PlayerUiHandler.getInstance(playerId).requestScreenMode(dhwAction)
    }

    private fun reportPingback(block: String, button: String) {
        PingbackHelper.cachePageInfo(createDUiBabelStatics().getRseat(), block, button)
    }

    /**
     * The current playing flag is passed as the first argument, so the same call is used for both
     * play and pause.
     */
    private fun togglePlayPauseInternal() {
        PlayerUiHandler.getInstance(playerId).pausePlayback(playing, 5, true)
    }

    private fun pausePlaybackInternal(resume: Boolean) {
        PlayerUiHandler.getInstance(playerId).pausePlayback(resume, 5, true)
    }

    /**
     * An unsupported device does nothing. Available capability dismisses popups, sets the launcher
     * flag, removes pending message 1 and sends message 64.
     */
    private fun handlePipCapability() {
        when (PipCapability.query()) {
            PipCapability.AVAILABLE -> {
                dismissPopups()
                PlayerLauncher.pipActive = true
                PlayerUiHandler.getInstance(playerId).removeMessages(1)
                PlayerUiHandler.getInstance(playerId).obtainMessage(64, 0, -1).sendToTarget()
            }
            PipCapability.NEEDS_AUTH -> {
                showPipPermissionDialog()
            }
            PipCapability.UNSUPPORTED -> {
            }
        }
    }

    /**
     * Stops the auto-hide timer while the user drags. seekFromUser re-arms it at the end.
     */
    private fun onSeekStartInternal() {
        handler.removeCallbacks(timerRunnable)
        timerActive = false
        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(19)
    }

    /**
     * For example, with currentPosition 30000 a seek to 45000 reports progress_forward, and a seek
     * to 30000 reports nothing. The position is truncated to Int for the message argument and
     * stored immediately, before progress updates arrive.
     */
    private fun seekFromUser(position: Long, block: String) {
        val action = when {
            position > currentPosition -> "progress_forward"
            position < currentPosition -> "progress_backward"
            else -> null
        }
        if (action != null) {
            reportClick(block, action, false)
        }
        currentPosition = position
        PlayerUiHandler.getInstance(playerId).obtainMessage(20, position.toInt(), 0).sendToTarget()
        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49)
        scheduleHideTimer()
    }

    /**
     * Forwards the drag position and total as the two message arguments without changing the UI
     * state.
     */
    private fun sendSizeMessage(currentTime: Int, totalTime: Int) {
        PlayerUiHandler.getInstance(playerId).obtainMessage(69, currentTime, totalTime).sendToTarget()
    }

    /**
     * The action replaces any earlier deferred one, and the popup is closed first.
     */
    private fun deferUntilHalfScreen(action: () -> Unit) {
        pendingAction = action
        ratePopup?.dismiss()
        val fullScreen = PlayerStore.getInstance()?.state?.screenMode?.isFullScreen == true
        if (fullScreen) {
            // The action runs once the screen mode change to half screen arrives.
            PlayerUiHandler.getInstance(playerId).requestScreenMode(1)
            return
        }
        runPendingAction()
    }

    /**
     * The action is taken and cleared before posting so it runs at most once. It runs on a later
     * loop pass and only if the UI is still mounted and the activity is alive.
     */
    private fun runPendingAction() {
        val action = pendingAction ?: return
        pendingAction = null
        handler.post {
            if (!unmounted && !AppUtil.isActivityGone(activity)) {
                action()
            }
        }
    }

    /**
     * The next button is shown only when isCurrentEpisodeInList returns false.
     */
    private fun refreshEpisodeAvailability() {
        fullControls.setNextVisible(!isCurrentEpisodeInList())
    }

    /**
     * Returns true only when the current video is the last list item matching the album. For
     * example, with album matches at indices 1, 3 and 4 and the video at 4, both indices are 4 and
     * the result is true. With the video at 3 the result is false. Any missing store, list or id
     * gives false.
     */
    private fun isCurrentEpisodeInList(): Boolean {
        val state = PlayerStore.getInstance()?.state ?: return false
        val episodes = state.curEpisodeList ?: emptyList()
        val tvId = state.curPlayerInfo?.videoInfo?.id
        val albumId = PlayerSessionManager.sharedInstance().getTvId(playerId)
        if (episodes.isEmpty() || tvId.isNullOrEmpty() || albumId.isNullOrEmpty()) {
            return false
        }
        var currentIndex = -1
        var matchedIndex = -1
        episodes.forEachIndexed { index, item ->
            val itemEvent = item.click_event?.data
            if (itemEvent != null && itemEvent.album_id == albumId) {
                matchedIndex = index
                if (itemEvent.tv_id == tvId) {
                    currentIndex = index
                }
            }
        }
        return currentIndex >= 0 && currentIndex == matchedIndex
    }

    private fun getPlayStateLabel(): String = if (playing) "pause" else "play"

    private fun logState(event: String) {
        DebugLog.log(
            "PortDPlayerUI",
            "event=$event, hash=$playerId, uiState=$uiState, isPlaying=$playing, pip=$inPip, locked=$locked, blocker=$blocked, timer=$timerActive, ratePopup=${ratePopup != null}, observers=${disposables.size}, transformBaseline=${transformController.isAtBaseline()}"
        )
    }

    /**
     * Builds new statics on each call. The rseat depends on the two edu-player flags, the channel
     * defaults to empty and any source extras are copied across.
     */
    private fun createDUiBabelStatics(): BabelStatics {
        val source = PlayerSessionManager.sharedInstance().getBabelStatics(playerId)
        val uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerId)
        val rseat = if (uiConfig?.isEduPlayer == true || uiConfig?.isEduPlayerV2 == true) {
            "dhw_player_knowledge"
        } else {
            "dhw_player"
        }
        val statics = BabelStatics().setRseat(rseat).setChannel(source?.channel.orEmpty())
        source?.extras?.let { extras ->
            for ((key, value) in extras) {
                statics.putExtra(key, value)
            }
        }
        return statics
    }

    private fun markRemoteActive() {
        interrupted = true
    }

    /**
     * Clears the interruption. If not paused, it replays an active cast event so a pause recorded
     * earlier can be undone.
     */
    private fun onRemoteReleased() {
        interrupted = false
        if (!paused) {
            handleCastEvent(true)
        }
    }

    /**
     * Callbacks into the owner. The episode anchor may be null, in which case both the alignment
     * and the episode attach skip their work.
     */
    interface PlayerHost {
        fun onTap()
        fun getEpisodeAnchor(): View?
        fun setEpisodeVisible(visible: Boolean)
    }
}
