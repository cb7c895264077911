/*
 * Runs one player's audio-only playback while the device is locked, then hands it back to the
 * visible player when the user returns. The screen-state receiver and the activity callbacks drive
 * a stage machine. startBackgroundAudio moves it from IDLE to LISTENING, onScreenResumed moves it
 * to HANDING_BACK, and handBackToForeground returns it to IDLE. While the stage is not IDLE, a
 * one-second ticker samples the position, applies stop reasons and credits played time to
 * LockTimerManager. Player callbacks reach the coordinator through companion functions keyed by
 * player id, which allow, suppress or redirect start, seek, prepare, next-item and UI-message
 * events. When not locked, the same fields drive a foreground MediaSession for the visible or
 * picture-in-picture player, and release must run to unregister the receiver and restore the
 * backstage setting.
 */
package org.teldetix.video.player.audio

import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import app.util9.AudioFocusHelper
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.player.PlayerRouteResolver
import logging.Logger2
import dlna.PlayerDlnaController
import app.condition.EpisodeListHelper
import app.talvadex.TalvaDexManager
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import app.player.lock.LockTimerManager
import logging.LogHolder
import app.util6.NetworkUtils2
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr
import org.teldetix.video.cartoon.ui.PlayerUiAdapter
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.mode.PlayData
import org.teldetix.video.portrait.activity.PortPlayerActivity
import player.QYVideoViewFactory
import app.merch.PlayDataCenter
import app.merch.PlaybackState2
import app.merch.PlayerSessionManager
import app.mode.PrefsStore
import app.player.presenter.RequestParam
import app.player.presenter.VideoPlayerPresenter
import app.player.util.FenleNexFactory
import voice.state.VoiceSearchManager
import voice.state.VoiceSearchRegistry

/**
 * Only weak references to the activity, presenter and UI adapter are kept, so every use goes
 * through get() and stops on null. restoreFocusListener is run once on each completed hand-back to
 * the foreground.
 */
class LockScreenPlaybackCoordinator(
    activity: Activity,
    player: VideoPlayerPresenter,
    controller: PlayerUiAdapter,
    private val restoreFocusListener: Runnable,
) {
    /**
     * Captured once from the presenter. It keys the instances map and every per-player lookup
     * (PlaybackState2, QYVideoViewFactory, PlayerSessionManager, LockTimerManager), so the
     * companion functions reach this object through it.
     */
    val playerId: Int = player.playerId
    private val activityRef = WeakReference(activity)
    private val playerRef = WeakReference(player)
    private var controllerRef = WeakReference(controller)
    private val appContext: Context = activity.applicationContext
    /**
     * Main-looper handler that runs progressTicker, the MediaSession callbacks and the debug seek
     * logs. resetState removes everything queued on it, not just the ticker.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * IDLE means no locked session is held. isLockActive is false in IDLE, so most lock logic
     * switches off the moment a path sets the stage back to IDLE.
     */
    private var stage = HandoffStage.IDLE
    /**
     * Why locked playback is stopped, with NONE meaning it may play. applyRestriction never
     * overwrites PARENT or CLOSED, and userPause and handlePlaybackCommand leave every restriction
     * reason in place and set only USER.
     */
    private var stopReason = StopReason.NONE
    /**
     * True when locked playback is meant to run. isBackstageActive needs it together with
     * stopReason NONE, and it is cleared by every pause or restriction path.
     */
    private var autoPlay = false
    /**
     * Set by canResumeAfterHold so that one resume passes canContinuePlayback and canReplay while
     * backstage playback is off. Pauses, restrictions and prepareLockPlayData clear it.
     */
    private var pauseHold = false
    /**
     * Set while the player buffers and right after an explicit next item is queued. While it is
     * set, the ticker releases the wake lock and canLockSeek refuses seeks.
     */
    private var liveStage = false
    /**
     * Marks that the current item's progress has been seen, or that a player type of 6 or 7 was
     * captured at lock time. Lock seeking and the hand-back loading panel both require it.
     */
    private var earlyStage = false
    private var lastPlayPosition = -1L
    /**
     * Time of the last forward movement seen by onProgressTick, or of a play or seek request. The
     * ticker turns a gap of 30000 ms during backstage playback into a FAILURE restriction.
     */
    private var lastEventTime = 0L
    /**
     * Position and time (next field group) of the last timer sample. advanceProgress measures
     * played time against them, so seeks reset them to keep a jump from counting as listening.
     */
    private var lastPosition = 0L
    private var duration = 0L
    /**
     * Preload flag the player last asked for, recorded by canPlayOnResume. It stays null until
     * recorded, and while null, lifting a suspension clears preloadSuspended without calling
     * setupPreload.
     */
    private var preloadAllowed: Boolean? = null
    private var preloadSuspended = false
    /**
     * True only inside refreshPreloadState's setupPreload call, so a canPlayOnResume call made
     * during it does not store the forced value as the player's own baseline.
     */
    private var suppressingPreload = false
    @Volatile private var nextAllowed = true
    /**
     * The player's backstagePlay4UnLive value from before the first enableBackstagePlay. It is
     * non-null only while the override is in place and is restored and nulled by
     * restoreBackstagePlay.
     */
    private var backstagePlayBackup: Boolean? = null
    /**
     * Set when transient focus loss interrupts active backstage playback. AUDIOFOCUS_GAIN resumes
     * only while it is still set, and any user command of priority 5 clears it.
     */
    private var userStarted = false
    /**
     * Set by handleParentTakeover. The hand-back then either waits for a tokened return
     * (parentPipReturn) or calls LockTimerManager.startResetLocked instead of showing a pending
     * message.
     */
    private var pipReturnPending = false
    private var parentPipReturn = false
    /**
     * Random token passed to LockTimerManager.sendPipReturn. isPipReturnValid only accepts a
     * callback carrying this exact token, and re-locking or the return itself clears it.
     */
    private var pipReturnToken: String? = null

    private var lastSampleTime = 0L
    private var progressSampling = false
    /**
     * Played milliseconds not yet reported. advanceProgress reports whole seconds and keeps the
     * remainder here, and refreshPreloadState subtracts it from the timer's remaining time.
     */
    private var accumulatedMs = 0L
    /**
     * True while showLoadingPanel dispatches to the UI adapter, so isInErrorDispatchOf can tell
     * its own calls apart from others.
     */
    private var inErrorDispatch = false
    /**
     * A blocking UI message that arrived while the user was away. It is replayed on the UI adapter
     * during hand-back and dropped by reset, by an explicit next, or after a parent return.
     */
    private var pendingMessage: Pair<PanelMsgUIMgr.UIMessageType, Array<out Any?>>? = null
    /**
     * Session video id captured at lock time. isLockActive requires it to equal the current
     * session id, so switching the session video silently ends the lock session.
     */
    private var sessionKey: String? = null
    /**
     * Item id the locked session is playing. It moves to a new id only through
     * prepareLockPlayData, onPrepared or onNextCommit, and several checks compare it with
     * getContentId.
     */
    private var contentKey: String? = null
    /**
     * True between prepareLockPlayData and the commit of the tagged item. While set,
     * resolveCurrentTvId only returns an id once the player's data carries explicitTvId as its
     * tag.
     */
    private var explicitNextPending = false
    private var explicitTvId: String? = null
    /**
     * visible comes from markVisible and is cleared by onForegroundResumed. resumePending is
     * recomputed in onScreenResumed and shows that the user has actually come back to this player.
     */
    private var visible = false
    private var resumePending = false
    private var mediaSession: MediaSession? = null
    /**
     * Signature of the last metadata pushed to the MediaSession, used to skip rebuilding identical
     * metadata. onProgressUpdate also checks its tvId|contentId| prefix.
     */
    private var metadataKey: String? = null
    private var mediaPlaying = false
    /**
     * Set when a MediaSession seek starts from the paused state. It makes the session report
     * paused and lets the following play requests issue the rate-with-five request.
     */
    private var seeking = false
    /**
     * preparingNext marks that this player was paused or judged ineligible while locked, and
     * resumeContentId holds the item paused that way. startBackgroundAudio refuses to lock that
     * same item again until an unlocked resume clears it.
     */
    private var preparingNext = false
    private var resumeContentId: String? = null
    /**
     * True only while runWithFocusGuard runs an action for a failed session. canStartFor,
     * canReplay and onPlaybackRequested treat that action as user-driven and let it through.
     */
    private var userActionInProgress = false
    /**
     * Set after a hand-back and cleared on the next pause or reset. It makes later onScreenResumed
     * calls for the same item resume the view without trying another hand-back.
     */
    private var resumeSuppressed = false
    private var pipActive = false
    /**
     * pipActive follows picture-in-picture changes, and pipAtLock records whether the player was
     * in picture-in-picture when the lock session began. isPipReturnReady needs pipAtLock.
     */
    private var pipAtLock = false
    /**
     * Set by release. getCoordinator hides released instances, and logState, startBackgroundAudio
     * and isLockActive check it.
     */
    private var released = false
    /**
     * True from lock acquisition until hand-back, close or reset. isListening and isPipReturnReady
     * need it in addition to isLockActive.
     */
    private var listening = false

    /**
     * A partial wake lock that the ticker holds only while locked playback is actually running.
     * With reference counting off, a single release frees it however many acquires came before.
     */
    private val wakeLock = (appContext.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sampleapp:lockscreen-video-timer").apply {
            setReferenceCounted(false)
        }

    /**
     * IDLE, then LISTENING once startBackgroundAudio acquires, then HANDING_BACK once
     * onScreenResumed sees an unlocked return, then IDLE again. Locking during HANDING_BACK drops
     * back to LISTENING.
     */
    private enum class HandoffStage { IDLE, LISTENING, HANDING_BACK }

    private enum class StopReason {
        NONE, USER, TRANSIENT_FOCUS, PERMANENT_FOCUS,
        ENTITLEMENT, NETWORK, PARENT, FAILURE, CLOSED,
    }

    /**
     * Delivered on the main thread because it is registered without a handler. Screen-off starts
     * the lock session only if this player owns the screen (already locked, visible or in
     * picture-in-picture), while screen-on and user-present trigger a return only once the
     * keyguard is gone.
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    val owns = isLockActive() || visible ||
                        isInPipMode() || pipActive
                    if (owns) {
                        startBackgroundAudio()
                    }
                }
                Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT -> if (!isDeviceLocked()) onScreenResumed()
            }
        }
    }

    // Samples playback once a second while the lock screen session is active.
    private val progressTicker = object : Runnable {
        override fun run() {
            // Stops rescheduling itself once released or idle. It is started again only by the
            // handler.post in startBackgroundAudio.
            if (released || stage == HandoffStage.IDLE) return
            val player = playerRef.get() ?: return
            // The session video changed under the lock session, so isLockActive is already false.
            // resetState only clears the stage, the queued work and the wake lock here.
            if (sessionKey != getCurrentTvId()) {
                resetState()
                return
            }
            // Each tick re-checks the rules that can begin during playback: online video on a
            // mobile network without permission, and the end of the trial. Repeat calls are
            // harmless because applyRestriction keeps sticky reasons.
            if (isOnlineVideo()) {
                applyRestriction(StopReason.NETWORK)
            }
            if (QYVideoViewFactory.get(playerId)?.isOnTrailWatchingEndState() == true) {
                applyRestriction(StopReason.ENTITLEMENT)
            }
            val currentTime = SystemClock.elapsedRealtime()
            // Runs first so a forward move refreshes lastEventTime before the stall test below.
            // Otherwise a player that just resumed could be flagged as stalled.
            onProgressTick(player.currentPosition)
            if (isBackstageActive() && currentTime - lastEventTime >= 30000L) {
                logState("progressStalled")
                applyRestriction(StopReason.FAILURE)
            }
            // The wake lock is wanted only for real, permitted, non-buffering playback.
            // advanceProgress runs before progressSampling is updated so that the interval just
            // ended is credited under the previous sampling state.
            val needWake = player.isPlaying && stopReason == StopReason.NONE && !liveStage
            advanceProgress(currentTime)
            progressSampling = needWake && stopReason == StopReason.NONE
            if (needWake && !wakeLock.isHeld) wakeLock.acquire()
            if (!needWake && wakeLock.isHeld) wakeLock.release()
            // While any stop reason is set but the player still reports playing, the default-rate
            // request is issued again on every tick until it stops.
            if (stopReason != StopReason.NONE && player.isPlaying) {
                player.start(FenleNexFactory.createDefaultRate())
            }
            logState("sample")
            // Refreshes the foreground service's session once a second. It then reschedules, so
            // the ticker keeps running until the stage goes IDLE, the coordinator is released or
            // resetState clears the handler.
            ForeAudioService.syncSessionState(playerId)
            handler.postDelayed(this, 1000L)
        }
    }

    init {
        // A newer coordinator for the same player id replaces an older one in the map. release
        // removes the entry only if it still points to this instance.
        instances[playerId] = this
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        // Registration on the application context outlives the activity, so release must
        // unregister it or the receiver keeps calling into this object.
        appContext.registerReceiver(stateReceiver, filter)
    }

    /**
     * Called on screen-off, on pause while locked and on resume while locked. It either refreshes
     * an existing lock session or checks every eligibility rule and acquires a new one. Anything
     * ineligible sets preparingNext so later start requests are held while still locked.
     */
    private fun startBackgroundAudio() {
        if (released || !isDeviceLocked() || stopReason == StopReason.CLOSED) return
        // Already locked: isEnded marks that this lock has been seen. The first time, a user-style
        // pause is applied when the auto-audio preference is off. A lock arriving mid hand-back
        // also cancels the return and any parent return token.
        if (isLockActive()) {
            val state2 = PlaybackState2.getOrCreate(playerId)
            if (!state2.isEnded) {
                state2.isEnded = true
                if (!PrefsStore.isLockScreenAutoAudioOn()) {
                    userPause()
                }
            }
            if (stage == HandoffStage.HANDING_BACK) {
                stage = HandoffStage.LISTENING
                pipReturnToken = null
            }
            return
        }
        val activity = activityRef.get() ?: return
        val player = playerRef.get() ?: return
        val sessionMgr = PlayerSessionManager.sharedInstance()
        val uiConfig = sessionMgr.getUiConfig(playerId)
        val playData = sessionMgr.getPlayData(playerId) ?: return
        val info = player.nullablePlayerInfo
        val playerType = player.currentState?.stateType
        val isQysMode = uiConfig.getPlayMode() == 1
        // Every condition must hold. Among them: play mode 0 or 1, not finishing, and no excluded
        // source or content type. The item must be unlooped, not cast, not under voice search,
        // have notification access, an audio track and matching player info, and not be the item
        // last paused by pauseForReason. No trial end, mobile-network block, blocking panel or
        // expired parent timer may be present.
        if (!activity.isFinishing && (uiConfig.getPlayMode() == 0 || isQysMode) &&
            uiConfig.getFromType() !in fenleNexFromTypes && !uiConfig.isInvention() &&
            playData.getCtype() != 3 && !EpisodeListHelper.isInteractData(playerId, playData) &&
            !PlayDataCenter.getInstance(playerId).isLooping &&
            !PlayerDlnaController.getInstance(playerId).isDlnaPlaying &&
            !CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND &&
            (VoiceSearchRegistry.getManagers()[4] as VoiceSearchManager?)?.isStarted() != true &&
            hasNotificationAccess(appContext) && info != null &&
            (resumeContentId == null || resumeContentId != getContentId()) &&
            QYVideoViewFactory.get(playerId)?.currentAudioTrack != null &&
            info.videoInfo?.id == getContentId() &&
            QYVideoViewFactory.get(playerId)?.isOnTrailWatchingEndState() != true &&
            !sessionMgr.isSameAsCurrent(playerId) && !isOnlineVideo() &&
            !hasBlockingPanel() && !hasParentPipLock()
        ) {
            // Only player state types 5 to 8 may be locked. For any other state, the player is
            // marked so later starts stay held, and no session is acquired.
            if (playerType != 6 && playerType != 7 && playerType != 5 && playerType != 8) {
                preparingNext = true
                return
            }
            // Play mode 1 only starts the foreground service with a notification. It never enters
            // LISTENING, so isLockActive stays false for it.
            if (isQysMode) {
                try {
                    sessionMgr.setPlayerInfo(playerId, info)
                    ForeAudioService.startPlayback(activity, playerId, true, false)
                    logState("audioLockNotification")
                } catch (e: RuntimeException) {
                    logState("audioLockNotificationFailed ${e.javaClass.simpleName}")
                }
                return
            }
            // This must run before sessionKey and contentKey are overwritten, because it compares
            // the stored keys with the current ids. A relock of the item that failed last time
            // then starts as FAILURE rather than auto-playing again.
            val failedSession = isSameFailedSession()
            sessionKey = getCurrentTvId() ?: return
            contentKey = getContentId()
            preparingNext = false
            resumeContentId = null
            explicitNextPending = false
            explicitTvId = null
            pipAtLock = isInPipMode() || pipActive
            stage = HandoffStage.LISTENING
            listening = true
            PlaybackState2.getOrCreate(playerId).isEnded = true
            // Auto-play needs the preference, no earlier failure on this item and player type 6 or
            // 8. For example, type 7 with the preference on still starts with stopReason USER and
            // is paused by the rate-with-five request below.
            autoPlay = PrefsStore.isLockScreenAutoAudioOn() && !failedSession &&
                (playerType == 6 || playerType == 8)
            stopReason = if (failedSession) {
                StopReason.FAILURE
            } else if (autoPlay && !PlaybackState2.getOrCreate(playerId).isLocked) {
                StopReason.NONE
            } else {
                StopReason.USER
            }
            earlyStage = playerType == 6 || playerType == 7
            lastPlayPosition = player.currentPosition
            lastPosition = player.currentPosition
            duration = player.duration
            lastEventTime = SystemClock.elapsedRealtime()
            liveStage = playerType == 8
            sessionMgr.setPlayerInfo(playerId, info)
            // The service is started before the ticker so the session exists when the first tick
            // syncs it. Any RuntimeException undoes the acquisition through resetState, while the
            // backstage override, if already applied, stays until restoreBackstagePlay.
            try {
                ForeAudioService.startPlayback(activity, playerId, true)
                enableBackstagePlay()
                if (stopReason != StopReason.NONE) {
                    player.start(FenleNexFactory.createRateWithFive())
                }
                lastSampleTime = SystemClock.elapsedRealtime()
                progressSampling = player.isPlaying && stopReason == StopReason.NONE
                handler.post(progressTicker)
                logState("acquired")
            } catch (e: RuntimeException) {
                logState("acquireFailed ${e.javaClass.simpleName}")
                player.start(FenleNexFactory.createDefaultRate())
                resetState()
            }
            return
        }
        // Reached for every eligibility failure. Later start and prepare callbacks use this flag
        // with isIdleLockEligible to keep the locked player from starting.
        preparingNext = true
        logState("ineligible")
    }

    /**
     * Always false below API 24, where picture-in-picture is unavailable. It is also false once
     * the activity reference has been cleared.
     */
    private fun isInPipMode(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false
        return activityRef.get()?.isInPictureInPictureMode == true
    }

    /**
     * Content id comes from the player's own data, while getCurrentTvId comes from the session
     * manager. Comparing the two against sessionKey and contentKey tells a session change apart
     * from an item change.
     */
    private fun getContentId(): String? = resolveCurrentTvId()

    private fun getCurrentTvId(): String? {
        return PlayerSessionManager.sharedInstance().getSessionVideoId(playerId)
    }

    /**
     * Returns null unless the player's data and player info agree on a non-empty id. During an
     * explicit next, both the current and the origin play data must also carry explicitTvId as
     * their tag, so a stale item is never taken for the requested one.
     */
    private fun resolveCurrentTvId(): String? {
        val view = QYVideoViewFactory.get(playerId) ?: return null
        val playData = view.nullablePlayData ?: return null
        val tvId = playData.tvId
        if (tvId.isNullOrEmpty()) return null
        if (tvId != view.nullablePlayerInfo?.videoInfo?.id) return null
        if (explicitNextPending) {
            val explicit = explicitTvId ?: return null
            if (playData.tag != explicit) return null
            if (view.originPlaydata?.tag != explicit) return null
        }
        return tvId
    }

    /**
     * The value before the first override is saved only once, so repeated locks do not save the
     * forced true as the original. The config is rebuilt from a copy with only
     * backstagePlay4UnLive changed.
     */
    private fun enableBackstagePlay() {
        val view = QYVideoViewFactory.get(playerId) ?: return
        val config = view.getPlayerConfig()
        if (backstagePlayBackup == null) {
            backstagePlayBackup = config.getControlConfig().isBackstagePlay4Unlive()
        }
        view.setQYPlayerConfig(QYPlayerConfig.Builder().copyFrom(config)
            .controlConfig(QYPlayerControlConfig.Builder()
                .copyFrom(config.getControlConfig())
                .backstagePlay4UnLive(true)
                .build())
            .build())
    }

    /**
     * Does nothing when no override is in place. The backup is cleared even when the view is gone,
     * so a later lock saves a fresh value.
     */
    private fun restoreBackstagePlay() {
        val backup = backstagePlayBackup ?: return
        val view = QYVideoViewFactory.get(playerId)
        if (view != null) {
            val config = view.getPlayerConfig()
            view.setQYPlayerConfig(QYPlayerConfig.Builder().copyFrom(config)
                .controlConfig(QYPlayerControlConfig.Builder()
                    .copyFrom(config.getControlConfig())
                    .backstagePlay4UnLive(backup)
                    .build())
                .build())
        }
        backstagePlayBackup = null
    }

    /**
     * USER and CLOSED stops map to the rate-with-five request, and every other reason maps to the
     * default-rate request. handBackToForeground, onSeekComplete and onNextCommit use this to
     * issue the same request per reason.
     */
    private fun createPlayRequest(): RequestParam {
        return if (stopReason == StopReason.USER ||
            stopReason == StopReason.CLOSED
        ) FenleNexFactory.createRateWithFive() else FenleNexFactory.createDefaultRate()
    }

    /**
     * Used when the locked player is not in a lock session. It records the item so
     * startBackgroundAudio won't re-lock it, issues the default-rate request, and falls back to
     * pause() and clearing the play-requested flag when there is no player or start returns false.
     */
    private fun pauseForReason(reason: String) {
        preparingNext = true
        resumeContentId = getContentId()
        val player = playerRef.get()
        if (player == null || !player.start(FenleNexFactory.createDefaultRate())) {
            QYVideoViewFactory.get(playerId)?.pause()
            PlaybackState2.getOrCreate(playerId).setPlayRequested(false)
        }
        mediaSession?.isActive = false
        mediaPlaying = false
        logState(reason)
    }

    /**
     * Stops time crediting before the reason changes so that the final interval is counted. A user
     * pause overrides NONE and the focus reasons, but it never masks a restriction that must
     * survive a later user play.
     */
    fun userPause() {
        if (!isLockActive()) return
        advanceProgress()
        progressSampling = false
        if (stopReason !in setOf(StopReason.PARENT, StopReason.ENTITLEMENT,
                StopReason.NETWORK, StopReason.FAILURE, StopReason.CLOSED)
        ) {
            stopReason = StopReason.USER
        }
        pauseHold = false
        autoPlay = false
        userStarted = false
        playerRef.get()?.start(FenleNexFactory.createRateWithFive())
        logState("userPause")
        ForeAudioService.syncSessionState(playerId)
    }

    /**
     * advanceProgress must run while the stage is still non-IDLE, because it is a no-op once
     * isLockActive is false. The start request and service cancel run only if the session is still
     * valid.
     */
    private fun resetState() {
        advanceProgress()
        progressSampling = false
        if (isLockActive()) {
            playerRef.get()?.start(FenleNexFactory.createDefaultRate())
            ForeAudioService.cancelPendingStart(activityRef.get())
        }
        stage = HandoffStage.IDLE
        explicitTvId = null
        pipReturnToken = null
        parentPipReturn = false
        refreshPreloadState()
        listening = false
        handler.removeCallbacksAndMessages(null)
        if (wakeLock.isHeld) wakeLock.release()
    }

    /**
     * True when the last lock session of this exact session and item ended in FAILURE. Many
     * companion checks use it to refuse automatic restarts and to allow only user-driven ones.
     */
    private fun isSameFailedSession(): Boolean {
        return !released &&
                stopReason == StopReason.FAILURE &&
                sessionKey != null &&
                sessionKey == getCurrentTvId() &&
                contentKey == getContentId()
    }

    /**
     * Outside a lock session, only the foreground MediaSession is deactivated and the reason is
     * not stored. Inside, PARENT and CLOSED are final, and any other reason replaces the current
     * one, clears every resume intent and refreshes preloading so the next item is blocked.
     */
    private fun applyRestriction(reason: StopReason) {
        if (!isLockActive()) {
            mediaSession?.isActive = false
            return
        }

        if (stopReason == StopReason.PARENT || stopReason == StopReason.CLOSED) {
            return
        }

        advanceProgress()
        progressSampling = false

        stopReason = reason
        pauseHold = false
        autoPlay = false
        userStarted = false

        playerRef.get()?.start(FenleNexFactory.createDefaultRate())
        refreshPreloadState()
        logState("restricted=$reason")
        ForeAudioService.syncSessionState(playerId)
    }

    /**
     * Online video on a connected mobile network counts only when the item has not completed and
     * the mobile-play switch is off. Without stored player info it is false.
     */
    private fun isOnlineVideo(): Boolean {
        val playerInfo = PlayerSessionManager.sharedInstance()
            .getPlayerInfo(playerId)
            ?: return false
        return PlayerInfoUtils.isOnlineVideo(playerInfo) &&
                NetworkUtils2.isNetworkConnected(appContext) && NetworkUtils2.isMobileNetwork(appContext) &&
                !PlaybackState2.getOrCreate(playerId).isCompleted &&
                !PrefsStore.isPlay3gSwitchOn(true)
    }

    // Adds the played wall time (bounded by the video time advanced) to the lock timer.
    private fun advanceProgress(currentTime: Long = SystemClock.elapsedRealtime(), position: Long? = null) {
        // Credits only while sampling, after a first sample, and when the position moved forward.
        // The credited amount is the smaller of wall time and video time scaled by speed (in
        // percent, 100 = 1x). For example, 1000 ms of wall time at speed 150 with 3000 ms of video
        // advance gives min(1000, 2000) = 1000.
        if (!isLockActive()) return
        val pos =
            position ?: (playerRef.get()?.currentPosition ?: lastPosition)
        if (progressSampling && lastSampleTime > 0L && pos > lastPosition) {
            val view = QYVideoViewFactory.get(playerId)
            val rawSpeed = view?.getPlaySpeed() ?: 0
            val speed = if (rawSpeed > 0) rawSpeed else 100
            val wallDelta = (currentTime - lastSampleTime).coerceAtLeast(0L)
            val videoDelta = (pos - lastPosition) * 100 / speed
            accumulatedMs += minOf(wallDelta, videoDelta)
        }
        // While sampling, a stuck position keeps the old sample time, so a later move is bounded
        // by the full wall gap. When not sampling, the baseline always moves so that paused time
        // is never credited.
        if (!progressSampling || pos != lastPosition) {
            lastPosition = pos
            lastSampleTime = currentTime
        }
        // Only whole seconds are reported and the remainder is carried. For example, 2350 ms
        // reports 2 and keeps 350. The primary-enabled flag is passed through to the timer
        // unchanged.
        val total = accumulatedMs
        val elapsed = (total / 1000).toInt()
        accumulatedMs = total % 1000
        if (elapsed > 0) {
            LockTimerManager.getInstance().onPlaybackProgress(playerId, elapsed,
                TalvaDexManager.getInstance().isPrimaryEnabled())
        }
        refreshPreloadState()
    }

    /**
     * Recomputes whether the player may move on to a next item and switches preloading off or back
     * on. position overrides the player's position during a seek before the player reports it.
     */
    private fun refreshPreloadState(position: Long? = null) {
        val player = playerRef.get() ?: return
        val timer = LockTimerManager.getInstance()
        val currentDuration = player.duration
        val view = QYVideoViewFactory.get(playerId)
        val rawSpeed = view?.getPlaySpeed() ?: 0
        val speed = if (rawSpeed > 0) rawSpeed else 100
        // Remaining item time in wall milliseconds at the current speed, set against the timer's
        // remaining seconds minus unreported time. For example, a 600000 ms item at 540000 and
        // speed 100 leaves 60000 ms, and a 50 s timer with 300 ms pending leaves 49700 ms, so the
        // next item is blocked.
        val remainingWall =
            (currentDuration - (position ?: player.currentPosition)).coerceAtLeast(0L) * 100 / speed
        val timerLeftMs = timer.timeLeft.toLong() * 1000 - accumulatedMs
        // Outside a lock session, everything is allowed. Inside, the next item is blocked by a
        // sticky or restriction reason, by a pending explicit switch, by a content change, or by
        // an active timer when the duration is unknown or the timer runs out first.
        val allowed = !(isLockActive() && (
            stopReason in setOf(
                StopReason.PARENT, StopReason.CLOSED,
                StopReason.ENTITLEMENT, StopReason.NETWORK,
                StopReason.FAILURE,
            ) ||
                explicitNextPending || getContentId() != contentKey ||
                timer.timerType > 0 && (currentDuration <= 0L || timerLeftMs <= remainingWall)
            ))
        nextAllowed = allowed
        val suspended = isLockActive() && !allowed
        // setupPreload is called only on a transition of the suspended state, so each tick does
        // not push the same setting again.
        if (preloadSuspended == suspended) return
        preloadSuspended = suspended
        // Suspending forces false and cancels any already queued next item. Lifting the suspension
        // restores the player's recorded choice.
        val baseline = if (suspended) false else (preloadAllowed ?: return)
        suppressingPreload = true
        try {
            player.setupPreload(baseline)
            if (suspended) {
                QYVideoViewFactory.get(playerId)?.cancelSetNextMovie()
            }
        } finally {
            suppressingPreload = false
        }
        logState("preloadSuspended=$suspended")
    }

    /**
     * Ignored outside the lock session or for a different item. Forward progress during active
     * backstage playback refreshes the duration and stall time and leaves buffering.
     * lastPlayPosition always follows the position, so a backwards jump does not count as
     * progress.
     */
    private fun onProgressTick(position: Long) {
        if (!isLockActive() || getContentId() != contentKey) return
        if (position > lastPlayPosition && position > 0L && isBackstageActive() &&
            playerRef.get()?.isPlaying == true
        ) {
            duration = playerRef.get()?.duration?.coerceAtLeast(0L) ?: 0L
            advanceProgress()
            lastEventTime = SystemClock.elapsedRealtime()
            earlyStage = true
            liveStage = false
            progressSampling = isBackstageActive()
        }
        lastPlayPosition = position
    }

    /**
     * Debug-only snapshot of the full coordinator and player state. It returns at once unless
     * debug logging and LogHolder are both on and the coordinator is not released.
     */
    private fun logState(event: String) {
        if (!Logger2.isDebug() ||
            !LogHolder.isEnabled() ||
            released
        ) return
        val now = SystemClock.elapsedRealtime()
        val player = playerRef.get()
        val videoView = QYVideoViewFactory.get(playerId)
        val uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerId)
        val playerInfo = player?.nullablePlayerInfo
        val bitRate = playerInfo?.bitRateInfo?.currentBitRate?.rate ?: -1
        val fromType = uiConfig.getFromType()
        val playbackState = if (isLockActive())
            ForeAudioService.getPlaybackState(playerId)
        else
            mediaSession?.controller?.playbackState
        // Extrapolates the session's reported position to now. For example, position 10000 updated
        // 2000 ms ago at speed 1.0 gives 12000, and it is -1 when no playback state exists.
        val mediaTimelinePositionMs = playbackState?.let {
            it.position + ((now - it.lastPositionUpdateTime) *
                    it.playbackSpeed).toLong()
        } ?: -1L
        LogHolder.log(
            "LockScreenPlayback",
            "event=$event hash=$playerId session=$sessionKey content=${getContentId()}" +
                    " stage=$stage cause=$stopReason intent=$autoPlay actual=${player?.isPlaying}" +
                    " audio=${player?.isInitialized}" +
                    " backgroundVideo=${videoView?.playerConfig?.controlConfig?.isBackstagePlay4Unlive}" +
                    " buffer=$liveStage" +
                    " position=${player?.currentPosition} duration=${player?.duration}" +
                    " rate=$bitRate" +
                    " fromType=$fromType" +
                    " msState=${playbackState?.state}" +
                    " msRawPos=${playbackState?.position}" +
                    " msSpeed=${playbackState?.playbackSpeed}" +
                    " msUpdated=${playbackState?.lastPositionUpdateTime}" +
                    " msPos=$mediaTimelinePositionMs" +
                    " eduV2=${uiConfig.isEduPlayerV2()}" +
                    " ui=${controllerRef.get()?.javaClass?.simpleName}" +
                    " order=${playerInfo?.videoInfo?.order}" +
                    " total=${playerInfo?.albumInfo?.totalTvs}" +
                    " loop=${PlayerSessionManager.sharedInstance().isSingleLoop2(playerId)}" +
                    " nextAllowed=$nextAllowed" +
                    " target=$contentKey" +
                    " explicitPending=$explicitNextPending" +
                    " lastProgress=$lastPlayPosition" +
                    " lastAdvance=$lastEventTime" +
                    " locked=${isDeviceLocked()}" +
                    " pip=${isInPipMode()} pipAtLock=$pipAtLock" +
                    " visible=$visible uptime=$now",
        )
    }

    /**
     * The single test for permitted locked playback: a valid lock session, intent to auto-play,
     * and no stop reason.
     */
    fun isBackstageActive(): Boolean {
        return isLockActive() && autoPlay && stopReason == StopReason.NONE
    }

    /**
     * True when the lock session began in picture-in-picture and nothing (a pending return, a
     * stored message, a parent or close stop) stands in the way of returning there.
     */
    fun isPipReturnReady(): Boolean {
        return isLockActive() &&
                listening &&
                pipAtLock &&
                !pipReturnPending &&
                pendingMessage == null &&
                stopReason !in setOf(StopReason.PARENT, StopReason.CLOSED)
    }

    private fun isDeviceLocked() = isDeviceLocked(appContext)

    /**
     * Requires the stage to be non-IDLE and the session video to still match sessionKey. The
     * ticker, the callbacks and the companion checks all gate on this.
     */
    fun isLockActive() = !released && stage != HandoffStage.IDLE && sessionKey == getCurrentTvId()

    fun attachController(controller: PlayerUiAdapter) { controllerRef = WeakReference(controller) }

    /**
     * Shown only on hand-back for an item whose progress was seen. inErrorDispatch is set around
     * both UI calls and is reset even if they throw.
     */
    private fun showLoadingPanel() {
        if (!earlyStage || getContentId() != contentKey) return
        inErrorDispatch = true
        try {
            controllerRef.get()?.onBufferingUpdate(false)
            controllerRef.get()?.onUiMessage(false,
                PanelMsgUIMgr.UIMessageType.Loading)
        } finally {
            inErrorDispatch = false
        }
    }

    /**
     * A missing UI adapter counts as blocking. ignoreNetworkTip drops the network tip from the
     * check, which canStartFor uses for commands with source 256.
     */
    private fun hasBlockingPanel(ignoreNetworkTip: Boolean = false): Boolean {
        val controller = controllerRef.get()
        if (controller == null) return true
        return panelBlockingTypes.any {
            (!ignoreNetworkTip || it != PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) &&
                    controller.shouldShowTips(it)
        }
    }

    /**
     * True when a timer is active, has no time left, and the primary mode is not enabled.
     */
    private fun hasParentPipLock(): Boolean =
        LockTimerManager.getInstance().timerType > 0 &&
                LockTimerManager.getInstance().timeLeft <= 0 &&
                !TalvaDexManager.getInstance().isPrimaryEnabled()

    /**
     * Finishes returning from the lock session once the user is back and the stage is
     * HANDING_BACK. It issues the pending start request, can defer a parent picture-in-picture
     * return to a token round-trip, resets lock state to IDLE, restores focus and the media
     * session, and then replays a stored message or starts the parent reset.
     */
    private fun handBackToForeground(force: Boolean = false) {
        if (!isHandingBack()) return
        // The device locked again before the return finished, so the session stays held and any
        // scheduled parent return is dropped.
        if (isDeviceLocked()) {
            stage = HandoffStage.LISTENING
            pipReturnToken = null
            return
        }
        // Taken before the fields below are cleared. It picks the final log label and keeps the
        // seek-bar update from overwriting a message screen.
        val messageShown = pipReturnPending || pendingMessage != null
        val player = playerRef.get() ?: return
        advanceProgress()
        // Progress is credited first. When locked playback was not running, the request mapped
        // from the stop reason is issued.
        if (!autoPlay || stopReason != StopReason.NONE) {
            player.start(createPlayRequest())
        }
        val activity = activityRef.get() ?: return
        // A parent return outside a forced call only schedules one round-trip with a fresh token
        // and then waits. onPipReturnRequested calls back with force = true, and a second call
        // before then sends nothing new.
        if (pipReturnPending && parentPipReturn && !force) {
            if (pipReturnToken == null) {
                val token = UUID.randomUUID().toString()
                pipReturnToken = token
                LockTimerManager.getInstance().sendPipReturn(playerId, token)
                logState("parentPipReturnScheduled")
            }
            return
        }
        showLoadingPanel()
        // The seek bar is synced only when no message is waiting and the item is unchanged. The
        // duration is clamped to Int because the callback takes an Int.
        if (!messageShown && getContentId() == contentKey) {
            val controller = controllerRef.get()
            controller?.onSeekProgress(player.currentPosition,
                player.duration.coerceAtMost(Int.MAX_VALUE.toLong())
                    .toInt())
        }
        progressSampling = false
        // The flag tells the service whether the stop came from transient focus loss.
        ForeAudioService.cancelPendingStart(activity,
            stopReason == StopReason.TRANSIENT_FOCUS)
        metadataKey = null
        // From here, isLockActive is false, so updateMediaSession below can build the foreground
        // session.
        stage = HandoffStage.IDLE
        explicitTvId = null
        // Later onScreenResumed calls for this item only resume the view rather than handing back
        // again.
        resumeSuppressed = true
        refreshPreloadState()
        listening = false
        handler.removeCallbacks(progressTicker)
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        restoreFocusListener.run()
        updateMediaSession()
        // CLOSED is turned back into USER so that foreground media handling and restarts are not
        // blocked after the user returns.
        if (stopReason == StopReason.CLOSED) stopReason = StopReason.USER
        // A parent return resets the parent lock and drops any stored message. Otherwise, a
        // blocking message that arrived while locked is shown now and cleared even if showing it
        // throws.
        if (pipReturnPending) {
            pipReturnPending = false
            parentPipReturn = false
            pipReturnToken = null
            LockTimerManager.getInstance().startResetLocked(
                activity, activity is PortPlayerActivity, playerId)
        } else {
            try {
                pendingMessage?.let {
                    controllerRef.get()?.onUiMessage(true,
                        it.first, *it.second)
                }
            } finally {
                pendingMessage = null
            }
        }
        logState(
            when {
                messageShown -> "returnedToMessage"
                stopReason == StopReason.FAILURE ->
                    "returnedAfterFailure"
                else -> "foregroundHandedBack"
            },
        )
    }

    fun isHandingBack() = isLockActive() && stage == HandoffStage.HANDING_BACK

    /**
     * Resume is refused for parent or close stops, an expired parent timer or a blocked mobile
     * online video. Entitlement, network and failure stops do not block it here.
     */
    fun canResume(): Boolean {
        return isLockActive() &&
                stopReason != StopReason.PARENT &&
                !hasParentPipLock() && !isOnlineVideo() &&
                stopReason != StopReason.CLOSED
    }

    /**
     * True when the device is locked but this player holds no lock session and has neither started
     * nor initialized playback. Start callbacks then pause instead of playing.
     */
    private fun isIdleLockEligible(): Boolean {
        return !released &&
                !isLockActive() &&
                isDeviceLocked() &&
                !PlayerSessionManager.sharedInstance().isPlayStarted(playerId) &&
                playerRef.get()?.isInitialized != true
    }

    /**
     * A pause while locked tries to acquire the session, and a pause also cancels any earlier
     * resume suppression or pending resume.
     */
    fun onActivityPaused() {
        resumeSuppressed = false
        if (isDeviceLocked()) {
            startBackgroundAudio()
        }
        resumePending = false
    }

    /**
     * Returns whether a lock session is held after the possible acquisition. Without one and
     * outside picture-in-picture, the foreground MediaSession is deactivated.
     */
    fun onForegroundResumed(): Boolean {
        if (isDeviceLocked() && (visible || isInPipMode() || pipActive)) {
            startBackgroundAudio()
        }
        visible = false
        if (!isLockActive() && !isInPipMode()) {
            mediaSession?.isActive = false
            mediaPlaying = false
        }
        return isLockActive()
    }

    /**
     * Runs when the screen comes on unlocked or the activity resumes. It records whether the user
     * is back on this player, refreshes the media session, and either keeps the view paused after
     * an error, resumes it after a finished hand-back, or starts a new hand-back. The return value
     * tells the caller a lock session handled the resume.
     */
    fun onScreenResumed(): Boolean {
        resumePending = visible || isInPipMode()
        if (!isDeviceLocked()) {
            PlaybackState2.getOrCreate(playerId).isEnded = false
        }
        if (resumePending && !isDeviceLocked()) {
            preparingNext = false
            resumeContentId = null
        }
        updateMediaSession()
        // Returning to an item that failed, or to a network stop still showing its panel, only
        // resumes the view with false and keeps playback from restarting.
        if (!released && stage == HandoffStage.IDLE && resumePending && !isDeviceLocked()) {
            val key = sessionKey
            if (key != null && key == getCurrentTvId() && contentKey == getContentId()) {
                if (stopReason == StopReason.FAILURE ||
                    stopReason == StopReason.NETWORK && hasBlockingPanel()
                ) {
                    QYVideoViewFactory.get(playerId)?.onActivityResumed(false)
                    logState("errorReturnResumeSuppressed")
                    return true
                }
            }
        }
        if (!released && stage == HandoffStage.IDLE && resumeSuppressed && resumePending &&
            !isDeviceLocked() && sessionKey == getCurrentTvId() && contentKey == getContentId()
        ) {
            QYVideoViewFactory.get(playerId)?.onActivityResumed(false)
            return true
        }
        // Unlocked return during a lock session. A second call during HANDING_BACK continues the
        // hand-back, while a missing view ends the session outright.
        if (isLockActive() && !isDeviceLocked() && resumePending) {
            if (stage == HandoffStage.HANDING_BACK) {
                handBackToForeground()
                return true
            }
            val view = QYVideoViewFactory.get(playerId)
            if (view == null) {
                resetState()
                return true
            }
            stage = HandoffStage.HANDING_BACK
            view.onActivityResumed(false)
            logState("foregroundHandoff")
            handBackToForeground()
            return true
        }
        return isLockActive()
    }

    /**
     * User play from the lock screen controls. Parent, entitlement, close, expired timer, mobile
     * online video, trial end or a blocking panel all refuse it. Otherwise it clears the stop,
     * marks auto-play, requests focus and issues the rate-with-five request, and falls back to
     * FAILURE if that request returns false.
     */
    fun playByUser() {
        if (!isLockActive() || hasParentPipLock()) return
        if (stopReason == StopReason.PARENT || stopReason == StopReason.ENTITLEMENT ||
            stopReason == StopReason.CLOSED || isOnlineVideo()
        ) return
        val view = QYVideoViewFactory.get(playerId)
        if (view?.isOnTrailWatchingEndState() == true) return
        if (hasBlockingPanel()) return
        stopReason = StopReason.NONE
        autoPlay = true
        lastPlayPosition = playerRef.get()?.currentPosition ?: -1L
        lastEventTime = SystemClock.elapsedRealtime()
        userStarted = false
        AudioFocusHelper.requestFocusDeprecated()
        val player = playerRef.get()
        if (player == null || !player.start(FenleNexFactory.createRateWithFive())) {
            stopReason = StopReason.FAILURE
            autoPlay = false
        }
        logState("userPlay")
        ForeAudioService.syncSessionState(playerId)
    }

    /**
     * Progress is credited up to the seek. Both position baselines then move to the target so the
     * jump is neither counted as time nor taken as a stall.
     */
    fun seekOnLock(position: Long) {
        if (!canLockSeek()) return
        val player = playerRef.get() ?: return
        val prePos = player.currentPosition
        val prePlaying = player.isPlaying
        advanceProgress()
        // The target is clamped to the item and to Int because the player seeks in Int
        // milliseconds. For example, -500 becomes 0, and 700000 on a 600000 ms item becomes
        // 600000.
        val sdkTarget = position.coerceIn(0L, player.duration)
            .coerceAtMost(Int.MAX_VALUE.toLong())
        lastPlayPosition = sdkTarget
        lastPosition = sdkTarget
        lastEventTime = SystemClock.elapsedRealtime()
        if (Logger2.isDebug()) {
            logState(
                "lockSeekDispatch" +
                        " prePos=$prePos" +
                        " prePlaying=$prePlaying" +
                        " calcTarget=$position" +
                        " sdkTarget=${sdkTarget.toInt()}",
            )
        }
        player.seekTo(sdkTarget.toInt())
        // When locked playback is not running, the rate-with-five request follows the seek.
        if (!isBackstageActive()) {
            player.start(FenleNexFactory.createRateWithFive())
        }
        logState("seekRequested")
    }

    /**
     * Lock seeking needs a valid session with no entitlement, network or parent restriction and no
     * failure or close stop. The item must not be buffering, its progress must have been seen, it
     * needs a known positive duration and it must not be at the trial end.
     */
    fun canLockSeek(): Boolean {
        if (!isLockActive() || isPlaybackRestricted()) return false
        if (stopReason == StopReason.FAILURE || stopReason == StopReason.CLOSED ||
            liveStage || !earlyStage
        ) return false
        val player = playerRef.get()
        if (player == null || player.duration <= 0L) return false
        val view = QYVideoViewFactory.get(playerId)
        return view == null || !view.isOnTrailWatchingEndState()
    }

    fun isListening(): Boolean = isLockActive() && listening

    // Idle: no explicit episode switch and no seek is under way.
    fun isIdle(): Boolean = !explicitNextPending && !seeking

    // While the locked player buffers, only stop and pause apply.
    fun isLiveMode(): Boolean = isLockActive() && liveStage

    // The play queue ran out while locked: pause and keep later callbacks from restarting it.
    fun pauseOnLock() {
        if (!isLockActive()) return
        advanceProgress()
        progressSampling = false
        pauseForReason("queueCompleted")
    }

    /**
     * Only the entitlement, network and parent reasons count here.
     */
    fun isPlaybackRestricted(): Boolean =
        stopReason in setOf(StopReason.ENTITLEMENT, StopReason.NETWORK, StopReason.PARENT)

    /**
     * Returns the session only during a lock session. In the foreground, callers get null even
     * when a session exists.
     */
    fun getActiveMediaSession(): MediaSession? {
        val session = mediaSession
        if (session != null && isLockActive()) return session
        return null
    }

    /**
     * Only on API level 36 devices from two specific manufacturers, and only while listening with
     * a session created.
     */
    fun shouldUseLockMediaSession(): Boolean {
        return isListening() && mediaSession != null &&
                (isOnePlusAndroid16() ||
                        Build.VERSION.SDK_INT == 36 && Build.MANUFACTURER.equals("OPPO", ignoreCase = true))
    }

    /**
     * Focus changes apply during a lock session, or after one that a focus loss stopped, as long
     * as the same session video is still current. Progress is credited before the reason changes.
     */
    fun setPipFocus(focusChange: Int) {
        if (!isLockActive() && (stopReason !in
                setOf(StopReason.TRANSIENT_FOCUS, StopReason.PERMANENT_FOCUS) ||
                    sessionKey != getCurrentTvId())
        ) return
        advanceProgress()
        when (focusChange) {
            // Transient loss pauses only active backstage playback and remembers that, so a later
            // gain can resume it.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (isBackstageActive()) {
                    userStarted = true
                    stopReason = StopReason.TRANSIENT_FOCUS
                    progressSampling = false
                    playerRef.get()?.start(
                        FenleNexFactory.createDefaultRate())
                }
            }

            // Permanent loss always issues the default-rate request. It overrides NONE and
            // transient stops but keeps user and restriction reasons.
            AudioManager.AUDIOFOCUS_LOSS -> {
                userStarted = false
                progressSampling = false
                if (stopReason == StopReason.NONE ||
                    stopReason == StopReason.TRANSIENT_FOCUS
                ) {
                    stopReason = StopReason.PERMANENT_FOCUS
                }
                playerRef.get()?.start(
                    FenleNexFactory.createDefaultRate())
            }

            // Gain resumes only playback that transient loss paused, and only while no network or
            // parent timer rule blocks it.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (userStarted &&
                    stopReason == StopReason.TRANSIENT_FOCUS &&
                    !isOnlineVideo() &&
                    !hasParentPipLock()
                ) {
                    userStarted = false
                    stopReason = StopReason.NONE
                    lastEventTime = SystemClock.elapsedRealtime()
                    playerRef.get()?.start(
                        FenleNexFactory.createDefaultRate())
                }
            }
        }

        logState("focus=$focusChange")
        ForeAudioService.syncSessionState(playerId)
    }

    // Keeps a foreground media session in sync while the player is visible or in picture-in-picture.
    private fun updateMediaSession() {
        if (released || isLockActive() ||
            stopReason == StopReason.CLOSED
        ) return
        val sessionMgr = PlayerSessionManager.sharedInstance()
        val uiConfig = sessionMgr.getUiConfig(playerId)
        val playData = sessionMgr.getPlayData(playerId) ?: return
        val videoView = QYVideoViewFactory.get(playerId) ?: return
        val playerInfo = videoView.nullablePlayerInfo ?: return
        val state = (videoView.getCurrentState()) as? BaseState ?: return
        // Same eligibility as lock acquisition but for play mode 0 only. Any failure of these
        // conditions releases the session entirely, while the later checks only deactivate it.
        if (uiConfig.getPlayMode() == 0 && !uiConfig.isInvention() &&
            uiConfig.getFromType() !in fenleNexFromTypes &&
            playData.getCtype() != 3 &&
            !EpisodeListHelper.isInteractData(playerId, playData) &&
            !PlayDataCenter.getInstance(playerId).isLooping &&
            !PlayerDlnaController.getInstance(playerId).isDlnaPlaying &&
            !CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND &&
            hasNotificationAccess(appContext) &&
            (VoiceSearchRegistry.getManagers()[4] as VoiceSearchManager?)?.isStarted() != true
        ) {
            // A session is kept only while the user is back on this player or it is in
            // picture-in-picture, and the device is unlocked.
            if (!((visible && resumePending || isInPipMode()) && !isDeviceLocked())) return
            val tvId = getCurrentTvId() ?: return
            val contentId = getContentId() ?: return
            // Conditions that can change during an item only deactivate the session and keep it
            // for reuse.
            if (playerInfo.videoInfo?.id != contentId ||
                videoView.getCurrentAudioTrack() == null ||
                hasBlockingPanel() || isOnlineVideo() ||
                hasParentPipLock()
            ) {
                mediaSession?.isActive = false
                return
            }
            // A state that is neither playing nor paused deactivates the session and marks it not
            // playing.
            if (!state.isOnPlaying() && !state.isOnPaused()) {
                mediaSession?.isActive = false
                mediaPlaying = false
                return
            }
            sessionMgr.setPlayerInfo(playerId, playerInfo)
            var session = mediaSession
            if (session == null) {
                session = MediaSession(appContext, "QbbLockScreenMedia").apply {
                    @Suppress("DEPRECATION")
                    setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or
                            MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
                }
                mediaSession = session
            }
            val videoTitle =
                AudioEpisodeHelper.getEpisodeDisplayTitle(playerId)
                    ?: ""
            val subtitle =
                AudioEpisodeHelper.getAlbumName(playerId) ?: ""
            val albumImageUrl =
                AudioEpisodeHelper.getAlbumImageUrl(
                    playerId, true)
            // Metadata is rebuilt only when any displayed field changes. The signature begins with
            // tvId|contentId|, which onProgressUpdate relies on.
            val metadataSignature =
                "$tvId|$contentId|$videoTitle|$subtitle|${videoView.getDuration()}|$albumImageUrl"
            if (metadataKey != metadataSignature) {
                val metadataBuilder =
                    session.controller.metadata.let {
                        if (it != null)
                            MediaMetadata.Builder(it)
                        else
                            MediaMetadata.Builder()
                    }
                // The builder copies the previous metadata, so the bitmap is cleared when the
                // media id changes to keep the previous item's art from showing.
                if (session.controller.metadata
                        ?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID) !=
                    contentId
                ) {
                    metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, null)
                }
                session.setMetadata(
                    metadataBuilder
                        .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, contentId)
                        .putString(MediaMetadata.METADATA_KEY_TITLE, videoTitle)
                        .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, videoTitle)
                        .putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, subtitle)
                        .putString(MediaMetadata.METADATA_KEY_ALBUM, subtitle)
                        .putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI, albumImageUrl)
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, videoView.getDuration())
                        .build(),
                )
                metadataKey = metadataSignature
            }
            val activeSession: MediaSession = session
            // A new callback is set on every update. Each callback captures the tvId and contentId
            // of its build, so events from a session built for an earlier item are ignored.
            activeSession.setCallback(object : MediaSession.Callback() {
                private fun skipTrack(next: Boolean) {
                    if (isPlaybackAllowed() &&
                        AudioEpisodeHelper.hasAdjacentEpisode(playerId, next)
                    ) {
                        LockScreenMediaSession.sendPlayCommand(playerId, next)
                    }
                }

                // Callbacks act only on the current session, outside a lock session, for the same
                // item, while the user is back or in picture-in-picture, unlocked, and while the
                // session manager reports that play has not started.
                private fun isCallbackActive(): Boolean {
                    return !released && mediaSession === activeSession &&
                            !isLockActive() &&
                            (visible && resumePending || isInPipMode()) &&
                            !isDeviceLocked() &&
                            tvId == getCurrentTvId() &&
                            contentId == getContentId() &&
                            !sessionMgr.isPlayStarted(playerId)
                }

                // Seek and skip also need the manufacturer-specific device check and no blocking
                // rule.
                private fun isPlaybackAllowed(): Boolean {
                    return isCallbackActive() && isOnePlusAndroid16() && !hasBlockingPanel() &&
                            !isOnlineVideo() && !hasParentPipLock() &&
                            !videoView.isOnTrailWatchingEndState()
                }

                override fun onPause() {
                    if (isCallbackActive()) {
                        PlayerUiHandler.getInstance(playerId).pausePlayback(true, 5, true)
                    }
                }

                override fun onPlay() {
                    // Play is run inside runWithFocusGuard, so a failed session counts it as a
                    // user action and lets the restart through.
                    if (isCallbackActive() && !hasBlockingPanel() && !isOnlineVideo() && !hasParentPipLock()) {
                        seeking = false
                        runWithFocusGuard(playerId) {
                            PlayerUiHandler.getInstance(playerId).pausePlayback(false, 5, true)
                        }
                    }
                }

                // Only for a single video with at least 10000 ms left. For example, at 595000 of
                // 600000 the skip is ignored. onRewind likewise needs at least 10000 ms played.
                override fun onFastForward() {
                    if (!AudioEpisodeHelper.isSingleVideo(playerId) ||
                        videoView.duration - videoView.currentPosition < 10000L) return
                    seekTo(videoView.currentPosition + 10000)
                }

                override fun onRewind() {
                    if (!AudioEpisodeHelper.isSingleVideo(playerId) ||
                        videoView.currentPosition < 10000L) return
                    seekTo(videoView.currentPosition - 10000)
                }

                // Seek requests are handled only on API 29 and above.
                override fun onSeekTo(pos: Long) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) seekTo(pos)
                }

                override fun onSkipToNext() {
                    if (!AudioEpisodeHelper.isSingleVideo(playerId)) skipTrack(true)
                }

                override fun onSkipToPrevious() {
                    if (!AudioEpisodeHelper.isSingleVideo(playerId)) skipTrack(false)
                }

                // Stop pauses first. Only on the manufacturer-specific device does it also mark
                // CLOSED and deactivate the session, which blocks further foreground media updates
                // until a hand-back or reset.
                override fun onStop() {
                    if (isCallbackActive()) {
                        onPause()
                        if (isOnePlusAndroid16()) {
                            stopReason = StopReason.CLOSED
                            activeSession.isActive = false
                            mediaPlaying = false
                        }
                    }
                }

                override fun onCustomAction(action: String, extras: Bundle?) {
                    when (action) {
                        "qbb.media.FORWARD_10" -> onFastForward()
                        "qbb.media.REWIND_10" -> onRewind()
                        "qbb.media.CLOSE" -> onStop()
                    }
                }

                private fun seekTo(position: Long) {
                    val current = (videoView.getCurrentState()) as? BaseState ?: return
                    if (!isPlaybackAllowed() || videoView.duration <= 0L ||
                        (!current.isOnPlaying() && !current.isOnPaused())
                    ) return
                    // A seek from pause marks seeking so the session reports paused. The
                    // rate-with-five request follows, and the session is refreshed at once.
                    seeking = current.isOnPaused()
                    videoView.seekTo(position.coerceIn(0L, videoView.duration))
                    if (seeking) {
                        playerRef.get()
                            ?.start(FenleNexFactory.createRateWithFive())
                    }
                    updateMediaSession()
                }
            }, handler)
            // The manufacturer-specific device gets a computed mask. Every other device gets the
            // fixed mask 518.
            val actions = if (isOnePlusAndroid16()) LockScreenMediaSession.buildActionMask(
                playerId, null, videoView.duration > 0L &&
                        !videoView
                            .isOnTrailWatchingEndState(),
                videoView.currentPosition, videoView.duration) else 518L
            // Playing is reported only when the view plays, no seek from pause is in progress, and
            // the item is not a failed session. The speed is the player's percent value divided by
            // 100.
            val playbackSignal = state.isOnPlaying() && !seeking && !isSameFailedSession()
            val builder = PlaybackState.Builder()
                .setActions(actions)
                .setState(
                    if (playbackSignal) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED,
                    videoView.currentPosition,
                    if (playbackSignal)
                        videoView.getPlaySpeed() / 100.0f
                    else 0.0f,
                    SystemClock.elapsedRealtime()
                )
            if (isOnePlusAndroid16()) {
                LockScreenMediaSession.addPlaybackActions(activeSession, builder, actions,
                    AudioEpisodeHelper.isSingleVideo(playerId))
            }
            activeSession.setPlaybackState(builder.build())
            activeSession.isActive = true
            mediaPlaying = playbackSignal
            logState("foregroundMedia playing=$playbackSignal")
            return
        }
        releaseMediaSession()
    }

    /**
     * Deactivates, detaches the callback and releases the session, then clears everything derived
     * from it so the next update rebuilds it from scratch.
     */
    private fun releaseMediaSession() {
        mediaSession?.let {
            it.isActive = false
            it.setCallback(null)
            it.release()
        }
        mediaSession = null
        metadataKey = null
        mediaPlaying = false
        seeking = false
    }

    /**
     * resetState runs before released is set, because isLockActive needs released false for the
     * final credit and cancel. The backstage setting is restored while the view can still be
     * found, and the references are cleared last.
     */
    fun release() {
        AudioPlaybackGuard.clearQueue(playerId)
        resetState()
        releaseMediaSession()
        restoreBackstagePlay()
        released = true
        if (instances[playerId] === this) {
            instances.remove(playerId)
        }
        appContext.unregisterReceiver(stateReceiver)
        activityRef.clear()
        playerRef.clear()
        controllerRef.clear()
    }

    /**
     * User close from the lock screen. The session stays non-IDLE but stops listening and playing,
     * and CLOSED blocks restart, resume and foreground media until a hand-back turns it into USER.
     */
    fun close() {
        if (!isLockActive()) return
        advanceProgress()
        progressSampling = false
        stopReason = StopReason.CLOSED
        pauseHold = false
        autoPlay = false
        listening = false
        userStarted = false
        playerRef.get()?.start(FenleNexFactory.createRateWithFive())
        if (wakeLock.isHeld) wakeLock.release()
        ForeAudioService.cancelPendingStart(activityRef.get())
        mediaSession?.isActive = false
        logState("closed")
    }

    /**
     * Ends everything for a new item or context, but the coordinator stays registered and usable.
     * Unlike release, it clears keys, messages, the preload baseline and the unreported time, and
     * it keeps the receiver.
     */
    fun reset() {
        AudioPlaybackGuard.clearQueue(playerId)
        pipActive = false
        pipAtLock = false
        resumeSuppressed = false
        if (!isDeviceLocked()) {
            preparingNext = false
            resumeContentId = null
        }
        resetState()
        releaseMediaSession()
        restoreBackstagePlay()
        stopReason = StopReason.NONE
        pendingMessage = null
        pipReturnPending = false
        sessionKey = null
        contentKey = null
        explicitNextPending = false
        preloadAllowed = null
        pauseHold = false
        accumulatedMs = 0L
    }

    fun markVisible() {
        visible = true
    }

    companion object {
        /**
         * One live coordinator per player id, concurrent so companion hooks can look it up from
         * any thread.
         */
        private val instances = ConcurrentHashMap<Int, LockScreenPlaybackCoordinator>()
        private val fenleNexFromTypes = setOf(6, 7, 2, 5)
        private val panelBlockingTypes = setOf(
            PanelMsgUIMgr.UIMessageType.BuyVip,
            PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK,
            PanelMsgUIMgr.UIMessageType.FULL_EDITION_UNLOCK,
            PanelMsgUIMgr.UIMessageType.CONCURRENT,
            PanelMsgUIMgr.UIMessageType.ERROR,
            PanelMsgUIMgr.UIMessageType.NetWorkStatusTip,
        )

        private fun isOnePlusAndroid16(): Boolean =
            Build.VERSION.SDK_INT == 36 && Build.MANUFACTURER.equals("OnePlus", ignoreCase = true)

        /**
         * Released coordinators are treated as absent, so every companion hook becomes a no-op or
         * falls back to its default.
         */
        fun getCoordinator(playerHash: Int): LockScreenPlaybackCoordinator? {
            return instances[playerHash]?.takeIf { !it.released }
        }

        /**
         * Completes a deferred parent return once the token round-trip comes back valid. If the
         * device is locked by then, the session returns to LISTENING. If the user is back outside
         * picture-in-picture, the hand-back is forced, and otherwise the token is spent and the
         * return waits for onPipChanged or onScreenResumed.
         */
        @JvmStatic
        fun onPipReturnRequested(activity: Activity, playerHash: Int, token: String?) {
            if (!isPipReturnValid(activity, playerHash, token)) return
            val c = getCoordinator(playerHash) ?: return
            c.pipReturnToken = null
            if (c.isDeviceLocked()) {
                c.stage = HandoffStage.LISTENING
                return
            }
            if (c.visible && c.resumePending && !c.isInPipMode()) {
                c.logState("parentPipReturnReady")
                c.handBackToForeground(true)
                return
            }
            c.logState("parentPipReturnDeferred")
        }

        /**
         * Every command stops sampling after crediting progress. Priority 5 commands during a lock
         * session become a user stop, but they never replace a restriction reason.
         */
        @JvmStatic
        fun handlePlaybackCommand(playerHash: Int, command: RequestParam) {
            val c = getCoordinator(playerHash) ?: return
            c.advanceProgress()
            c.progressSampling = false
            if (command.priority == 5) {
                c.userStarted = false
            }
            if (c.isLockActive() && command.priority == 5) {
                if (c.stopReason !in setOf(StopReason.PARENT, StopReason.ENTITLEMENT, StopReason.NETWORK,
                        StopReason.FAILURE, StopReason.CLOSED)
                ) c.stopReason = StopReason.USER
                c.autoPlay = false
                c.pauseHold = false
                c.userStarted = false
            }
        }

        /**
         * During a lock session only the service state is synced, and otherwise the foreground
         * session is refreshed.
         */
        @JvmStatic
        fun onPlayerStopped(playerHash: Int) {
            val c = getCoordinator(playerHash) ?: return
            if (c.isLockActive()) {
                ForeAudioService.syncSessionState(playerHash)
                return
            }
            c.updateMediaSession()
        }

        /**
         * Leaving picture-in-picture clears the flags only when unlocked, so a locked exit keeps
         * pipAtLock for the later return. A pending parent return that has no token yet is then
         * started through onScreenResumed.
         */
        @JvmStatic
        fun onPipChanged(playerHash: Int, isInPipMode: Boolean) {
            val c = getCoordinator(playerHash) ?: return
            if (isInPipMode) c.pipActive = true
            else if (!c.isDeviceLocked()) {
                c.pipActive = false; c.pipAtLock = false
            }
            c.logState("pipChanged=$isInPipMode")
            ForeAudioService.syncSessionState(playerHash)
            if (!isInPipMode && !c.isDeviceLocked() &&
                c.pipReturnPending && c.parentPipReturn && c.pipReturnToken == null
            ) c.onScreenResumed()
        }

        /**
         * Acts only when the id matches the current session video, a picture-in-picture return is
         * ready and the activity is alive.
         */
        fun onPipNotificationReturn(playerHash: Int, tvId: String?) {
            val c = getCoordinator(playerHash) ?: return
            val activity = c.activityRef.get()
            if (activity != null && !tvId.isNullOrEmpty() && tvId == c.getCurrentTvId() &&
                c.isPipReturnReady() && !activity.isFinishing && !activity.isDestroyed
            ) {
                c.logState("pipNotificationReturn")
                c.onScreenResumed()
            }
        }

        /**
         * Buffering resets the completed queue first. A failed session then accepts playback again
         * and turns auto-play back on.
         */
        @JvmStatic
        fun onFailureAccepted(playerHash: Int) {
            if (PlaybackState2.getOrCreate(playerHash).isBuffering) {
                AudioPlaybackGuard.resetCompletedQueue(playerHash)
            }
            val c = getCoordinator(playerHash) ?: return
            if (c.stopReason == StopReason.FAILURE) {
                c.stopReason = StopReason.NONE
                c.autoPlay = true
                c.logState("failurePlaybackAccepted")
            }
        }

        /**
         * Answers whether a "playing" event may proceed. False means the coordinator issued its
         * own request or judged that playback should not run. With no coordinator, it always
         * allows.
         */
        @JvmStatic
        fun handlePlayingRequested(playerHash: Int): Boolean {
            val c = getCoordinator(playerHash) ?: return true
            // Outside a lock session: a failed session without a user action is held, an
            // unlocked-but-locked player is paused, and a paused-seek is followed by the
            // rate-with-five request and reported as not playing.
            if (!c.isLockActive()) {
                if (c.isSameFailedSession() && !c.userActionInProgress) {
                    c.playerRef.get()?.start(FenleNexFactory.createDefaultRate())
                    c.updateMediaSession()
                    c.logState("failurePlayingSuppressed")
                    return false
                }
                if (c.preparingNext && c.isIdleLockEligible()) {
                    c.pauseForReason("lockedPlayingSuppressed")
                    return false
                }
                if (c.seeking) {
                    c.playerRef.get()?.start(FenleNexFactory.createRateWithFive())
                }
                c.updateMediaSession()
                return !c.seeking
            }
            if (!c.isBackstageActive()) {
                c.playerRef.get()?.start(FenleNexFactory.createDefaultRate())
                return false
            }
            // After crediting, the check repeats because advanceProgress can change state through
            // refreshPreloadState callbacks. Only then does sampling resume and buffering end.
            c.advanceProgress()
            if (!c.isBackstageActive()) return false
            c.liveStage = false
            c.progressSampling = true
            c.earlyStage = true
            c.logState("playing")
            return true
        }

        /**
         * In a lock session, a prepared item commits contentKey when it is the explicitly
         * requested item or the same as before. Preloading is then refreshed and the service
         * synced.
         */
        @JvmStatic
        fun onPrepared(playerHash: Int) {
            val c = getCoordinator(playerHash) ?: return
            if (c.isLockActive()) {
                val tvId = c.resolveCurrentTvId()
                if (tvId != null && (c.explicitNextPending || tvId == c.contentKey)) {
                    c.contentKey = tvId
                    c.explicitNextPending = false
                    c.explicitTvId = null
                }
                c.refreshPreloadState()
                c.logState("prepared")
                ForeAudioService.syncSessionState(playerHash)
                return
            }
            if (c.isIdleLockEligible()) {
                c.pauseForReason("lockedPreparedPaused")
                return
            }
            c.updateMediaSession()
        }

        /**
         * Feeds lock progress and pauses an ineligible locked player that is playing. In the
         * foreground it refreshes the media session only when the active session does not already
         * show the current item.
         */
        @JvmStatic
        fun onProgressUpdate(playerHash: Int, position: Long) {
            val c = getCoordinator(playerHash) ?: return
            c.onProgressTick(position)
            if (c.preparingNext && c.isIdleLockEligible()) {
                val player = c.playerRef.get()
                if (player != null && player.isPlaying) {
                    c.pauseForReason("lockedProgressPaused")
                    return
                }
            }
            if (!c.isLockActive()) {
                val player = c.playerRef.get()
                if (player != null && player.isPlaying) {
                    if (c.mediaPlaying && c.mediaSession?.isActive == true) {
                        val key = c.metadataKey
                        if (key != null && key.startsWith("${c.getCurrentTvId()}|${c.getContentId()}|")) {
                            return
                        }
                    }
                    c.updateMediaSession()
                }
            }
        }

        /**
         * Reissues the stop-reason request after a lock seek when not playing, or the
         * rate-with-five request after a foreground paused-seek. Debug builds log at 500, 1000 and
         * 2000 ms to watch the seek settle.
         */
        @JvmStatic
        fun onSeekComplete(playerHash: Int) {
            val c = getCoordinator(playerHash) ?: return
            if (c.isLockActive() && !c.isBackstageActive()) {
                c.playerRef.get()?.start(c.createPlayRequest())
            }
            if (!c.isLockActive() && c.seeking) {
                c.playerRef.get()?.start(FenleNexFactory.createRateWithFive())
            }
            if (!c.isLockActive()) c.updateMediaSession()
            c.logState("seekComplete")

            if (Logger2.isDebug()) {
                c.handler.postDelayed({ c.logState("seekVerify500ms") }, 500L)
                c.handler.postDelayed({ c.logState("seekSettled1000ms") }, 1000L)
                c.handler.postDelayed({ c.logState("seekSettled2000ms") }, 2000L)
            }
        }

        /**
         * Seeks from the player during a lock session credit time up to the seek and then move
         * both baselines to the target, so refreshPreloadState uses the target before the player
         * reports it.
         */
        @JvmStatic
        fun onSdkSeek(playerHash: Int, position: Int) {
            val c = getCoordinator(playerHash) ?: return
            if (Logger2.isDebug()) {
                val entry = if (c.isLockActive()) "lockscreen" else "foreground"
                val prePos = c.playerRef.get()?.currentPosition
                val prePlaying = c.playerRef.get()?.isPlaying
                c.logState(
                    "sdkSeekRequest entry=$entry prePos=$prePos prePlaying=$prePlaying sdkTarget=$position"
                )
            }
            if (c.isLockActive()) {
                c.advanceProgress()
                val target = position.toLong()
                c.lastPosition = target
                c.lastPlayPosition = target
                c.lastSampleTime = SystemClock.elapsedRealtime()
                c.refreshPreloadState(target)
            }
        }

        /**
         * Priority 5 commands and buffering clear the pause-request flag and the completed queue.
         * A user action on a failed session re-enables auto-play, and priority 5 always ends a
         * paused-seek.
         */
        @JvmStatic
        fun onPlaybackRequested(playerHash: Int, command: RequestParam) {
            if (command.priority == 5 || PlaybackState2.getOrCreate(playerHash).isBuffering) {
                PlaybackState2.getOrCreate(playerHash).setPauseRequested(false)
            }
            if (command.priority == 5 || PlaybackState2.getOrCreate(playerHash).isBuffering) {
                AudioPlaybackGuard.resetCompletedQueue(playerHash)
            }
            val c = getCoordinator(playerHash) ?: return
            if (c.isSameFailedSession() && c.userActionInProgress) {
                c.stopReason = StopReason.NONE
                c.autoPlay = true
                c.logState("failureUserStartAccepted")
            }
            if (command.priority == 5) {
                c.seeking = false
            }
        }

        /**
         * Inside a lock session, the default-rate request is issued unless backstage playback is
         * active. Outside one, the media session is refreshed.
         */
        @JvmStatic
        fun onTrackFinished(playerHash: Int, completed: Boolean) {
            val c = getCoordinator(playerHash) ?: return
            if (c.isLockActive()) {
                if (!c.isBackstageActive()) c.playerRef.get()
                    ?.start(FenleNexFactory.createDefaultRate())
                c.logState("trackFinished=$completed")
                return
            }
            c.updateMediaSession()
        }

        @JvmStatic
        fun onEntitlementBlocked(playerHash: Int) {
            getCoordinator(playerHash)?.applyRestriction(StopReason.ENTITLEMENT)
        }

        /**
         * Returns 0 while this player holds a lock session and passes the real code through
         * otherwise.
         */
        @JvmStatic
        fun resolveFocusCode(playerHash: Int, focusChange: Int): Int =
            if (isLockActiveFor(playerHash)) 0 else focusChange

        /**
         * Returns a copy with surface type 2 and a shared surface texture, except for excluded
         * sources and content. Play mode 1 qualifies only with render view type 2, and mode 0 with
         * source 0 or 9 and surface type 1 is left as is when routed to the player host. An
         * unusable mode or a missing base config returns the input unchanged.
         */
        @JvmStatic
        fun applyAudioConfigFor(playerHash: Int, config: QYPlayerConfig?): QYPlayerConfig? {
            val sessionMgr = PlayerSessionManager.sharedInstance()
            val uiConfig = sessionMgr.getUiConfig(playerHash)
            val playData = sessionMgr.getPlayData(playerHash)
            if (playData == null || uiConfig.isInvention() ||
                uiConfig.getFromType() in fenleNexFromTypes || playData.getCtype() == 3 ||
                EpisodeListHelper.isInteractData(playerHash, playData)
            ) return config
            val view = QYVideoViewFactory.get(playerHash)
            if (uiConfig.getPlayMode() != 0) {
                if (uiConfig.getPlayMode() != 1) return config
                if (view == null || view.getRenderViewType() != 2) return config
            }
            val baseConfig = config ?: view?.getPlayerConfig() ?: return config
            if (uiConfig.getPlayMode() == 0 &&
                (uiConfig.getFromType() == 0 || uiConfig.getFromType() == 9) &&
                baseConfig.getControlConfig().getSurfaceType() == 1
            ) {
                if (sessionMgr.getRouteInfo(playerHash)?.actualHost == PlayerRouteResolver.TargetHost.PLAYER) {
                    return config
                }
            }
            return QYPlayerConfig.Builder().copyFrom(baseConfig)
                .controlConfig(QYPlayerControlConfig.Builder()
                    .copyFrom(baseConfig.getControlConfig())
                    .surfaceType(2)
                    .useSameSurfaceTexture(true)
                    .build())
                .build()
        }

        fun isPipReturnReadyFor(playerHash: Int): Boolean =
            getCoordinator(playerHash)?.isPipReturnReady() == true

        /**
         * Without a lock session it always allows. In one, an allowed resume sets pauseHold so the
         * next continue check lets it through.
         */
        @JvmStatic
        fun canResumeAfterHold(playerHash: Int): Boolean {
            val c = getCoordinator(playerHash) ?: return true
            if (!c.isLockActive()) return true
            if (!c.canResume()) return false
            c.pauseHold = true
            return true
        }

        /**
         * Records the player's own choice as the preload baseline, except during
         * refreshPreloadState's forced call, and returns false while preloading is suspended.
         */
        @JvmStatic
        fun canPlayOnResume(playerHash: Int, baseline: Boolean): Boolean {
            val c = getCoordinator(playerHash) ?: return baseline
            if (!c.suppressingPreload) {
                c.preloadAllowed = baseline
            }
            return baseline && !c.preloadSuspended
        }

        /**
         * Forces the buffering flag on for the action and restores the previous value even if it
         * throws. For a failed session, it also marks the action user-driven and restores the
         * previous mark afterwards.
         */
        @JvmStatic
        fun runWithFocusGuard(playerHash: Int, action: Runnable) {
            val playbackState = PlaybackState2.getOrCreate(playerHash)
            val wasBuffering = playbackState.isBuffering
            playbackState.isBuffering = true
            try {
                val c = getCoordinator(playerHash)
                if (c != null && c.isSameFailedSession()) {
                    val previous = c.userActionInProgress
                    c.userActionInProgress = true
                    try {
                        action.run()
                    } finally {
                        c.userActionInProgress = previous
                    }
                    return
                }
                action.run()
            } finally {
                playbackState.isBuffering = wasBuffering
            }
        }

        /**
         * True during hand-back for an item whose progress was seen, which is when
         * showLoadingPanel handles loading itself.
         */
        @JvmStatic
        fun shouldSuppressLoading(playerHash: Int): Boolean {
            val c = getCoordinator(playerHash) ?: return false
            return c.isHandingBack() && c.earlyStage && c.getContentId() == c.contentKey
        }

        /**
         * The guard and the held state decide first. A failed session never auto-replays the same
         * item and allows another only when nothing blocks it and there is no lock session, a user
         * action or a hold. Otherwise the general continue rules apply.
         */
        @JvmStatic
        fun canReplay(playerHash: Int, playData: PlayData): Boolean {
            if (!AudioPlaybackGuard.isCandidateAllowed(playerHash, playData)) return false
            val playbackState = PlaybackState2.getOrCreate(playerHash)
            if (playbackState.isHeld && !playbackState.isBuffering) return false
            val c = getCoordinator(playerHash) ?: return true
            if (c.isSameFailedSession()) {
                if (c.contentKey == playData.tvId && !c.userActionInProgress) {
                    c.logState("failureAutoReplaySuppressed")
                    return false
                }
                return !c.hasParentPipLock() && !c.isOnlineVideo() &&
                    (!c.isLockActive() || c.userActionInProgress || c.pauseHold)
            }
            return canContinuePlayback(playerHash)
        }

        /**
         * Decides whether a start command may run. A failed session needs a user action. Outside a
         * lock session, only an unlocked-but-locked player is held, and priority 5 clears the stop
         * state. Inside, priority 5 revives auto-play unless blocked, and other commands pass only
         * while auto-play is already running.
         */
        @JvmStatic
        fun canStartFor(playerHash: Int, command: RequestParam): Boolean {
            if (!AudioPlaybackGuard.canRequestPlay(playerHash, command)) return false
            val playbackState = PlaybackState2.getOrCreate(playerHash)
            if (playbackState.isHeld && command.priority != 5 && !playbackState.isBuffering) return false
            val c = getCoordinator(playerHash) ?: return true
            if (c.isSameFailedSession()) {
                if (!c.userActionInProgress) {
                    c.logState("failureAutoStartSuppressed")
                    return false
                }
                return !c.hasParentPipLock() &&
                    !c.isOnlineVideo() &&
                    !c.hasBlockingPanel(command.source == 256)
            }
            if (!c.isLockActive()) {
                if (c.preparingNext && c.isIdleLockEligible()) {
                    c.logState("lockedUnengagedStartSuppressed")
                    return false
                }
                if (command.priority == 5) {
                    c.stopReason = StopReason.NONE
                    c.userStarted = false
                    c.preparingNext = false
                    c.resumeContentId = null
                }
                return true
            }
            if (!c.hasParentPipLock() &&
                c.stopReason !in setOf(StopReason.PARENT, StopReason.ENTITLEMENT, StopReason.CLOSED) &&
                !c.isOnlineVideo() && !c.hasBlockingPanel()
            ) {
                if (command.priority == 5) {
                    c.stopReason = StopReason.NONE
                    c.autoPlay = true
                    c.lastPlayPosition = c.playerRef.get()?.currentPosition ?: -1L
                    c.lastEventTime = SystemClock.elapsedRealtime()
                    return true
                }
                if (c.stopReason == StopReason.NONE && c.autoPlay) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun canPlayAfterPause(playerHash: Int): Boolean =
            canContinuePlayback(playerHash) && AudioPlaybackGuard.verifyAlbumPlaying(playerHash)

        /**
         * A held state without buffering blocks. A failed session blocks unless there is a user
         * action or hold. In a lock session, an expired parent timer, a parent or close stop, or
         * an inactive backstage without a hold blocks.
         */
        fun canContinuePlayback(playerHash: Int): Boolean {
            if (PlaybackState2.getOrCreate(playerHash).isHeld &&
                !PlaybackState2.getOrCreate(playerHash).isBuffering
            ) return false
            val c = getCoordinator(playerHash) ?: return true
            c.advanceProgress()
            val blocked = if (c.isSameFailedSession()) {
                !c.userActionInProgress && !c.pauseHold
            } else {
                c.isLockActive() && (c.hasParentPipLock() ||
                    c.stopReason in setOf(StopReason.PARENT, StopReason.CLOSED) ||
                    !c.isBackstageActive() && !c.pauseHold)
            }
            return !blocked
        }

        /**
         * With no coordinator it allows; otherwise it returns the value last computed by
         * refreshPreloadState.
         */
        @JvmStatic
        fun isNextAllowed(playerHash: Int): Boolean =
            getCoordinator(playerHash)?.nextAllowed != false

        /**
         * Applies the same gate as setPipFocus and returns whether the coordinator took the focus
         * change.
         */
        @JvmStatic
        fun onFocusChanged(playerHash: Int, focusChange: Int): Boolean {
            val c = getCoordinator(playerHash) ?: return false
            if (!c.isLockActive() && (c.stopReason !in
                    setOf(StopReason.TRANSIENT_FOCUS, StopReason.PERMANENT_FOCUS) ||
                        c.sessionKey != c.getCurrentTvId())
            ) return false
            c.setPipFocus(focusChange)
            return true
        }

        /**
         * True only when the user is back unlocked on the same session and item, the stop was a
         * failure or network reason, and the stored message is ERROR.
         */
        @JvmStatic
        fun isExplicitNextPendingFor(playerHash: Int): Boolean {
            val c = getCoordinator(playerHash) ?: return false
            return c.resumePending && !c.isDeviceLocked() &&
                c.sessionKey == c.getCurrentTvId() &&
                c.contentKey == c.getContentId() &&
                c.stopReason in setOf(StopReason.FAILURE, StopReason.NETWORK) &&
                c.pendingMessage?.first == PanelMsgUIMgr.UIMessageType.ERROR
        }

        @JvmStatic
        fun isInErrorDispatchOf(playerHash: Int): Boolean =
            getCoordinator(playerHash)?.inErrorDispatch == true

        @JvmStatic
        fun isLockActiveFor(playerHash: Int): Boolean =
            getCoordinator(playerHash)?.isLockActive() == true

        @JvmStatic
        fun isStateOwner(playerHash: Int): Boolean =
            getCoordinator(playerHash)?.isSameFailedSession() == true

        /**
         * Accepts only the exact stored token for a pending return during hand-back, from the same
         * live activity instance.
         */
        @JvmStatic
        fun isPipReturnValid(activity: Activity, playerHash: Int, token: String?): Boolean {
            val c = getCoordinator(playerHash) ?: return false
            return token != null && token == c.pipReturnToken &&
                    c.isHandingBack() &&
                    c.pipReturnPending &&
                    c.activityRef.get() === activity &&
                    !activity.isFinishing && !activity.isDestroyed
        }

        /**
         * A screen that is off always counts as locked. A screen that is on counts only while the
         * keyguard is locked.
         */
        @JvmStatic
        fun isDeviceLocked(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (powerManager.isInteractive) {
                val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                if (!keyguardManager.isKeyguardLocked) {
                    return false
                }
            }
            return true
        }

        /**
         * Fails when notifications are off (checked below API 33), when the foreground audio
         * channel has importance none (API 26 and up), or when the app is background-restricted
         * (API 28 and up).
         */
        fun hasNotificationAccess(context: Context): Boolean {
            val compat = NotificationManagerCompat.from(context)
            val sdk = Build.VERSION.SDK_INT
            if (sdk < 33 && !compat.areNotificationsEnabled()) {
                return false
            }
            if (sdk >= 26) {
                val channel = compat.getNotificationChannel("audio_play_foreground")
                if (channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
            if (sdk >= 28) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                if (activityManager.isBackgroundRestricted) {
                    return false
                }
            }
            return true
        }

        /**
         * Applies userPause to every registered coordinator, which is a no-op for those without a
         * lock session, then refreshes the service.
         */
        @JvmStatic
        fun pauseAllLockCoordinators() {
            instances.values.forEach { it.userPause() }
            ForeAudioService.resumeAndRefresh()
        }

        /**
         * Credits progress before the buffering state changes. Sampling resumes only for active,
         * playing, non-buffering backstage playback.
         */
        @JvmStatic
        fun onBufferingChanged(playerHash: Int, isBuffering: Boolean) {
            val c = getCoordinator(playerHash) ?: return
            c.advanceProgress()
            c.liveStage = isBuffering
            c.progressSampling = c.isLockActive() && c.isBackstageActive() && !isBuffering &&
                c.playerRef.get()?.isPlaying == true
            c.logState("buffering=$isBuffering")
        }

        /**
         * Outside a lock session it publishes a stopped state and deactivates the foreground
         * session. Inside, an active backstage run is credited up to the item's end, an expired
         * timer is reported with zero seconds, and the result is true unless backstage playback
         * continues.
         */
        @JvmStatic
        fun isMediaReady(playerHash: Int): Boolean {
            if (PlaybackState2.getOrCreate(playerHash).isHeld) return true
            val c = getCoordinator(playerHash) ?: return false
            if (!c.isLockActive()) {
                c.mediaPlaying = false
                c.mediaSession?.let {
                    it.setPlaybackState(
                        PlaybackState.Builder().setState(
                            PlaybackState.STATE_STOPPED,
                            c.playerRef.get()?.currentPosition ?: 0L,
                            0.0f,
                            SystemClock.elapsedRealtime(),
                        ).build(),
                    )
                    it.isActive = false
                }
                return false
            }

            if (c.isBackstageActive()) {
                c.advanceProgress(position = c.playerRef.get()?.duration)
            }

            val timer = LockTimerManager.getInstance()
            if (timer.timerType > 0 && timer.timeLeft <= 0) {
                timer.onPlaybackProgress(playerHash, 0, false)
                return true
            }

            return !c.isBackstageActive()
        }

        /**
         * Called before a new item plays. Outside a lock session it clears non-failure stop state.
         * During active or held lock playback, it stamps the item with a random tag so
         * resolveCurrentTvId recognizes it, and resets position tracking and buffering for the new
         * item.
         */
        @JvmStatic
        fun prepareLockPlayData(playerHash: Int, playData: PlayData): PlayData {
            val c = getCoordinator(playerHash) ?: return playData
            c.advanceProgress()
            c.explicitTvId = null
            if (!c.isLockActive()) {
                if (c.stopReason != StopReason.FAILURE) c.stopReason = StopReason.NONE
                c.userStarted = false
                c.seeking = false
                if (!c.isDeviceLocked()) {
                    c.preparingNext = false
                    c.resumeContentId = null
                }
            }
            if (c.isLockActive() && (c.isBackstageActive() || c.pauseHold)) {
                c.pauseHold = false
                val tag = UUID.randomUUID().toString()
                c.explicitTvId = tag
                c.contentKey = playData.tvId
                c.explicitNextPending = true
                if (c.stopReason != StopReason.FAILURE) c.stopReason = StopReason.NONE
                c.autoPlay = true
                c.earlyStage = false
                c.lastPlayPosition = -1L
                c.lastPosition = 0L
                c.duration = 0L
                c.lastEventTime = SystemClock.elapsedRealtime()
                c.liveStage = true
                c.pendingMessage = null
                c.refreshPreloadState()
                return PlayData.PlayDataBuilder().copyFrom(playData).setTag(tag).build()
            }
            return playData
        }

        /**
         * Outside a lock session it returns false and only deactivates the foreground session for
         * blocking messages. Inside, it suppresses loading during hand-back and turns blocking
         * messages into restrictions. ERROR becomes FAILURE, the network tip becomes NETWORK or
         * FAILURE, and the rest become ENTITLEMENT. It returns true when the message is stored for
         * later.
         */
        @JvmStatic
        fun dispatchUiMessage(
            playerHash: Int,
            playUi: Boolean,
            type: PanelMsgUIMgr.UIMessageType,
            vararg params: Any?,
        ): Boolean {
            val c = getCoordinator(playerHash) ?: return false
            if (!c.isLockActive()) {
                if (playUi && type in panelBlockingTypes) {
                    c.mediaSession?.isActive = false
                }
                return false
            }
            if (playUi && type == PanelMsgUIMgr.UIMessageType.Loading && shouldSuppressLoading(playerHash)) return true
            if (playUi && type in panelBlockingTypes) {
                val stop = when (type) {
                    PanelMsgUIMgr.UIMessageType.ERROR -> StopReason.FAILURE
                    PanelMsgUIMgr.UIMessageType.NetWorkStatusTip -> {
                        if (c.isOnlineVideo()) StopReason.NETWORK
                        else StopReason.FAILURE
                    }
                    else -> StopReason.ENTITLEMENT
                }
                c.applyRestriction(stop)
                if (!c.resumePending || c.isDeviceLocked()) {
                    c.pendingMessage = type to params
                    return true
                }
            }
            return false
        }

        /**
         * Commits the switch to the item now playing in the lock session. Without an explicit
         * switch, the finished item is first credited up to its duration, bounded by wall time.
         * All position tracking then restarts for the new item and preloading is recomputed.
         */
        @JvmStatic
        fun onNextCommit(playerHash: Int) {
            val c = getCoordinator(playerHash) ?: return
            if (!c.isLockActive()) return
            val tvId = c.resolveCurrentTvId()
            if (tvId == null) {
                c.logState("nextCommitRejected native=$tvId")
                return
            }
            if (!c.explicitNextPending && c.duration > 0L) {
                c.advanceProgress(position = c.duration)
            }
            c.contentKey = tvId
            c.explicitNextPending = false
            c.explicitTvId = null
            c.earlyStage = false
            c.lastPlayPosition = -1L
            c.lastPosition = 0L
            c.duration = 0L
            c.lastSampleTime = SystemClock.elapsedRealtime()
            c.lastEventTime = c.lastSampleTime
            c.progressSampling = false
            c.refreshPreloadState()
            val timer = LockTimerManager.getInstance()
            if (timer.timerType > 0 && timer.timeLeft <= 0) {
                timer.onPlaybackProgress(playerHash, 0, false)
            }
            if (!c.isBackstageActive()) {
                c.playerRef.get()?.start(c.createPlayRequest())
            }
            c.logState("nextCommitted native=$tvId")
        }

        /**
         * Marks a parent return and whether it must go back through picture-in-picture, then
         * applies the final PARENT restriction.
         */
        @JvmStatic
        fun handleParentTakeover(playerHash: Int) {
            val c = getCoordinator(playerHash) ?: return
            c.pipReturnPending = true
            c.parentPipReturn = c.parentPipReturn || c.pipAtLock || c.isInPipMode() || c.pipActive
            c.applyRestriction(StopReason.PARENT)
        }
    }
}
