/*
 * Publishes the current audio playback to the system as a MediaSession. While the device is locked
 * and notification access is granted, it also posts its own media-style foreground notification;
 * otherwise it reuses the service's legacy notification. updateSession is the hub: a one-second
 * runnable, screen and noisy-audio broadcasts, transport callbacks and image-load results all call
 * it. It republishes metadata, playback state and the notification only when a change key or flag
 * differs from what was last published. Transport callbacks and notification button intents go to
 * an active lock screen coordinator when there is one, else to the legacyCommand lambda. Callbacks
 * and intents are rejected once the hash, route session id or video no longer match. release stops
 * the loop, unregisters the receiver and drops cached state, after which most entry points check
 * active and do nothing.
 */
package org.teldetix.video.player.audio

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.pingback.BabelStatics
import java.util.UUID
import kotlin.math.abs
import logging.PlayerLog
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import app.pingback3.PingbackHelper
import player.QYVideoViewFactory
import app.child.growth.PlayDataHelper
import app.merch.PlaybackState2
import app.merch.PlayerSessionManager
import com.velreren.video.child.R
import resources.ResourceConfig
import app.player.presenter.ShareVideoManager

/**
 * service supplies readiness, content intents, artwork loading and foreground posting.
 * legacyNotification builds the service's own notification and is compared by identity on each
 * update. legacyCommand forwards a button name and a flag to the older control path, used whenever
 * no active coordinator takes the command.
 */
class LockScreenMediaSession(
    private val service: ForeAudioService,
    private val legacyNotification: () -> Notification,
    private val legacyCommand: (String, Boolean) -> Unit,
    private val externalSession: MediaSession?
) {
    /**
     * When an external session is given it is reused, and release only detaches its callback; a
     * session created here is deactivated and released by release.
     */
    private val mediaSession = externalSession ?: MediaSession(service, "QbbLockScreenMedia")
    /**
     * Captured once at construction; isValidCommandIntent requires the freshly read
     * sessionHashValue to still equal it, and it is written into every command PendingIntent.
     */
    private val sessionHash = ForeAudioService.nextId()
    private val playerSessionId = PlayerSessionManager.sharedInstance().getRouteInfo(sessionHash)?.sessionId
    /**
     * Random per instance and embedded both in the intent extras and in the data URI, so intents
     * built by an earlier instance fail validation here.
     */
    private val commandToken = UUID.randomUUID().toString()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Cleared only by release; the updater, image callbacks, media callbacks and pingbacks all
     * check it first.
     */
    private var active = true
    private var currentMediaId: String? = null
    /**
     * Starts as the square-cropped app icon and is replaced once updateArtwork loads album art; it
     * may be null if decoding fails.
     */
    private var artwork: Bitmap? = loadDefaultArtwork()
    private var lastMediaKey: String? = null
    private var lastArtworkKey: String? = null
    /**
     * Incremented per artwork request; image callbacks compare their own id with it so results
     * from superseded requests are dropped.
     */
    private var artworkRequestCount = 0
    /**
     * Compared with a fresh MetadataPresentation on each update so setMetadata runs only on a
     * change.
     */
    private var lastMetadata: MetadataPresentation? = null
    private var playbackState: PlaybackState? = null
    private var lastPlaybackKey: String? = null
    private var lastNotification: Notification? = null
    /**
     * The last notification that was posted successfully, paired with whether it was posted as the
     * foreground lock screen notification.
     */
    private var cachedNotification: Pair<Notification, Boolean>? = null
    private var sessionActivity: PendingIntent? = null
    /**
     * Empty means nothing posted yet; resetting it to empty forces the next update to rebuild the
     * notification.
     */
    private var lastNotificationKey = ""
    /**
     * Holds the previous showQueueActions value, not the playing state; a change forces the
     * playback state to be rebuilt.
     */
    private var lastPlaying = false
    private var lastForeground = false
    /**
     * Set by lock screen pause and by seeks made while paused, cleared on play and whenever the
     * media key changes; pausePlayback and ensureCoordinatorOrPause use it to keep the player
     * paused.
     */
    private var userPaused = false
    /**
     * Makes sendClosePingback report at most once per instance, whichever close path runs first.
     */
    private var closeSent = false

    /**
     * Screen changes and headphone disconnects need the session and notification refreshed, since
     * lock state decides which notification is shown.
     */
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT ->
                    ForeAudioService.onScreenEvent()
            }
            // Pauses when audio output is about to switch to the speaker, but only if currently
            // playing, because togglePlayback would otherwise act on a paused player.
            if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY && isPlaying()) togglePlayback()
            // If the screen turns on while the keyguard is still locked, the notification is
            // rebuilt even if no key changed.
            val keyguardLockedOnUnlock = intent?.action == Intent.ACTION_SCREEN_ON &&
                LockScreenPlaybackCoordinator.isDeviceLocked(service)
            updateSession(forceNotification = keyguardLockedOnUnlock)
        }
    }

    /**
     * Reschedules itself every second until release clears active or removes it from the handler;
     * each tick refreshes position and notification.
     */
    private val positionUpdater = object : Runnable {
        override fun run() {
            if (!active) return
            updateSession()
            mainHandler.postDelayed(this, 1_000L)
        }
    }

    init {
        // Lets the session receive media buttons and transport controls, which are routed to the
        // callback set in registerCallback.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        }
        // Unregistered in release; the receiver calls updateSession, which returns early once
        // inactive.
        service.registerReceiver(screenReceiver, filter)
        // Starts the one-second loop right after construction; the first tick performs the initial
        // publish.
        mainHandler.post(positionUpdater)
    }

    /**
     * Read fresh on every access, unlike sessionHash, which is fixed at construction.
     */
    private val sessionHashValue get() = ForeAudioService.nextId()
    private val pingbackTag get() = LockScreenPingback.getOrCreateSessionId(service)

    /**
     * Installs a new callback bound to tvId, plus the hash and route session id read now;
     * updateSession calls it again whenever the media key changes, replacing the previous
     * callback.
     */
    private fun registerCallback(tvId: String) {
        val hash = sessionHashValue
        val routeSessionId =
            PlayerSessionManager.sharedInstance().getRouteInfo(sessionHashValue)?.sessionId
        mediaSession.setCallback(object : MediaSession.Callback() {
            // Ignores commands once the session has moved on to another player or video
            private fun isCallbackValid(): Boolean =
                active &&
                    hash == sessionHashValue &&
                    tvId == PlayerSessionManager.sharedInstance().getSessionVideoId(sessionHashValue) &&
                    routeSessionId == PlayerSessionManager.sharedInstance().getRouteInfo(sessionHashValue)?.sessionId

            // Custom actions come from the buttons added by addPlaybackActions and reuse the
            // handlers below, which check validity again.
            override fun onCustomAction(action: String, extras: Bundle?) {
                if (!isCallbackValid()) return
                when (action) {
                    "qbb.media.REWIND_10" -> onRewind()
                    "qbb.media.FORWARD_10" -> onFastForward()
                    "qbb.media.CLOSE" -> onStop()
                }
            }

            override fun onPlay() {
                if (!isCallbackValid()) return
                sendPlayControlPingback("play")
                userPaused = false
                // Once the queue has completed, play is not started, but the session is still
                // refreshed so the lock screen shows the paused state.
                if (!AudioPlaybackGuard.isQueueCompleted(sessionHashValue)) {
                    getCoordinator()?.playByUser() ?: legacyCommand("BUTTON_PLAY", false)
                }
                updateSession()
            }

            override fun onPause() {
                if (!isCallbackValid()) return
                sendPlayControlPingback("pause")
                userPaused = true
                // togglePlayback pauses through the coordinator, or sends the legacy play button
                // with true only while playing, so a pause on an already paused player does
                // nothing.
                togglePlayback()
                updateSession()
            }
            override fun onStop() {
                if (!isCallbackValid()) return
                sendClosePingback("media_command")
                // handleButtonCommand returns false for close when no coordinator is active, so
                // the legacy close command runs instead.
                if (!handleButtonCommand("BUTTON_CLOSE"))
                    legacyCommand("BUTTON_CLOSE", true)
            }

            override fun onSkipToNext() {
                if (!isCallbackValid()) return
                sendSkipPingback(true)
                if (!handleButtonCommand("BUTTON_NEXT"))
                    legacyCommand("BUTTON_NEXT", false)
            }

            override fun onSkipToPrevious() {
                if (!isCallbackValid()) return
                sendSkipPingback(false)
                if (!handleButtonCommand("BUTTON_PREV"))
                    legacyCommand("BUTTON_PREV", false)
            }

            override fun onSeekTo(position: Long) {
                // Seeking is refused below Android Q, matching buildActionMask, which adds
                // ACTION_SEEK_TO only from Q on.
                if (!isCallbackValid() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
                val hashNow = sessionHashValue
                val playerView = QYVideoViewFactory.get(hashNow) ?: return
                val duration = playerView.duration
                if (!isSeekAllowed(duration)) return
                val coordinator = getCoordinator()
                val currentPositionBeforeSeek = playerView.currentPosition
                // The target is clamped to the media length, e.g. duration 60000 with a request of
                // 75000 gives 60000, and -500 gives 0; with a coordinator it is also capped at
                // Int.MAX_VALUE.
                val boundedPosition = position.coerceIn(0L, duration).let {
                    if (coordinator != null) it.coerceAtMost(Int.MAX_VALUE.toLong()) else it
                }
                // Compared with the position read before seeking; a seek to the same position
                // sends no direction pingback.
                if (boundedPosition > currentPositionBeforeSeek) {
                    sendPlayControlPingback("progress_forward")
                } else if (boundedPosition < currentPositionBeforeSeek) {
                    sendPlayControlPingback("progress_backward")
                }
                if (coordinator != null) coordinator.seekOnLock(boundedPosition) else {
                    // Without a coordinator, the paused state before the seek is recorded and
                    // restored after seeking, so a seek from the lock screen does not resume
                    // playback.
                    userPaused = !isPlaying()
                    playerView.seekTo(boundedPosition)
                    if (userPaused) playerView.pause()
                }
                updateSession()
            }

            override fun onRewind() {
                // Rewind and fast forward are offered only for a single video and map to 10-second
                // seeks through handleButtonCommand; they are ignored for episode lists.
                if (!isCallbackValid() || !AudioEpisodeHelper.isSingleVideo(sessionHashValue)) return
                sendSkipPingback(false)
                handleButtonCommand("BUTTON_PREV")
            }

            override fun onFastForward() {
                if (!isCallbackValid() || !AudioEpisodeHelper.isSingleVideo(sessionHashValue)) return
                sendSkipPingback(true)
                handleButtonCommand("BUTTON_NEXT")
            }
        }, mainHandler)
    }

    /**
     * Returns the coordinator only while its lock is active; null makes callers fall back to the
     * direct player or the legacy command.
     */
    private fun getCoordinator() = LockScreenPlaybackCoordinator.getCoordinator(sessionHashValue)?.takeIf { it.isLockActive() }

    private fun togglePlayback() {
        val coordinator = getCoordinator()
        if (coordinator != null) coordinator.userPause()
        else if (isPlaying()) legacyCommand("BUTTON_PLAY", true)
    }

    /**
     * When the foreground audio service is active, reads the state of this hash's player view;
     * otherwise asks the shared video manager.
     */
    private fun isPlaying(): Boolean =
        if (ForeAudioService.isActive())
            (QYVideoViewFactory.get(sessionHashValue)?.currentState as? BaseState)?.isOnPlaying() == true
        else ShareVideoManager.getInstance().isPlaying()

    /**
     * Prefers the coordinator's background-playback flag and falls back to isPlaying only when
     * there is no coordinator.
     */
    private fun isCoordinatorPlaying(coordinator: LockScreenPlaybackCoordinator?): Boolean =
        coordinator?.isBackstageActive() ?: isPlaying()

    private fun loadDefaultArtwork(): Bitmap? =
        BitmapFactory.decodeResource(service.resources, R.mipmap.app_icon)?.let(::cropToSquare)

    /**
     * Keyed on hash, route session id, media id and image URL, so the same artwork is requested
     * only once per video and route.
     */
    private fun updateArtwork(mediaId: String) {
        val hash = sessionHashValue
        val imageUrl = AudioEpisodeHelper.getAlbumImageUrl(hash, true)
        val artworkKey =
            "$hash|${PlayerSessionManager.sharedInstance().getRouteInfo(hash)?.sessionId}|$mediaId|$imageUrl"
        if (lastArtworkKey == artworkKey) return
        lastArtworkKey = artworkKey
        // A new id makes any callback still pending from an earlier request fail the requestId
        // check.
        val requestId = ++artworkRequestCount
        // With no URL the default icon is used at once; the counter was still incremented, so a
        // load in flight for the previous video is discarded.
        if (imageUrl.isNullOrEmpty()) {
            artwork = loadDefaultArtwork()
            return
        }
        ImageLoader.loadBitmapWithSize(
            service.applicationContext,
            imageUrl,
            512,
            512,
            object : ImageLoadCallback {
                override fun onSuccess(url: String, bitmap: Bitmap) {
                    // Ignores results after release or from a superseded request; otherwise stores
                    // the cropped art and clears the notification key so the next update rebuilds
                    // the notification with it.
                    if (!active || requestId != artworkRequestCount) return
                    artwork = cropToSquare(bitmap)
                    lastNotificationKey = ""
                    updateSession()
                }

                override fun onFailure(code: String) {
                    if (!active || requestId != artworkRequestCount) return
                    // A failed load falls back to the app icon and forces the same refresh as a
                    // success.
                    artwork = loadDefaultArtwork()
                    lastNotificationKey = ""
                    updateSession()
                }
            }
        )
    }

    private fun sendPlayControlPingback(tag: String) {
        // Pingbacks go out only while this instance is active, the service is ready and the device
        // is locked, so commands from an unlocked screen are not reported.
        if (!active || !service.isReady() ||
            !LockScreenPlaybackCoordinator.isDeviceLocked(service)
        ) return
        // Extra keys from the playback context are added to the event; any exception is swallowed
        // and logged with only its class name.
        try {
            PingbackHelper.sendEventWithRandom(
                BabelStatics()
                    .setChannel(pingbackTag)
                    .setRseat("dhw_lockscreen")
                    .setPageId("lock_play_control")
                    .setBlockId(tag)
                    .also { statics ->
                        LockScreenPingback.buildPlaybackContext(sessionHashValue)
                            ?.source
                            ?.forEach { (key, value) -> statics.putExtra(key, value) }
                    }
            )
        } catch (error: Exception) {
            PlayerLog.logParts("LockScreenPlayback", "event=lockPingbackError type=", error.javaClass.simpleName)
        }
    }

    private fun sendClosePingback(source: String) {
        if (closeSent || !active || !service.isReady() ||
            !LockScreenPlaybackCoordinator.isDeviceLocked(service)
        ) return
        // Marked before sending so a later close from another path is not reported twice; the lock
        // screen playback entries for this hash are cleared at the same time.
        closeSent = true
        LockScreenPlayback.clearEntries(sessionHashValue)
        if (ResourceConfig.enabled && PlayerLog.isDebugEnabled())
            PlayerLog.log("LockScreenPlayback", "event=lockClosePingback source=$source")
        sendPlayControlPingback("close")
    }

    /**
     * For a single video the skip buttons are 10-second seeks, so the event reports progress; for
     * episode lists it reports an episode change.
     */
    private fun sendSkipPingback(next: Boolean) {
        sendPlayControlPingback(
            if (AudioEpisodeHelper.isSingleVideo(sessionHashValue)) {
                if (next) "next_progress" else "previous_progress"
            } else if (next) "next_episode" else "previous_episode"
        )
    }

    // Scales the centered square of the bitmap down to at most 512 px
    private fun cropToSquare(bitmap: Bitmap): Bitmap {
        // Takes the centred square of the shorter side and scales it to at most 512 px; e.g.
        // 800x600 gives side 600, size 512, left 100, top 0, so the 600x600 centre is drawn into
        // 512x512.
        val side = minOf(bitmap.width, bitmap.height)
        val size = minOf(side, 512)
        val left = (bitmap.width - side) / 2
        val top = (bitmap.height - side) / 2
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { target ->
            Canvas(target).drawBitmap(
                bitmap,
                Rect(left, top, left + side, top + side),
                Rect(0, 0, size, size),
                Paint(Paint.FILTER_BITMAP_FLAG)
            )
        }
    }

    /**
     * A zero or negative duration disables seeking. Without a coordinator the player must be
     * playing or paused and not at the end of a trial; with one, the coordinator decides.
     */
    private fun isSeekAllowed(duration: Long): Boolean {
        if (duration <= 0) return false
        val coordinator = getCoordinator()
        return if (coordinator == null) {
            val playerView = QYVideoViewFactory.get(sessionHashValue)
            val playerState = playerView?.currentState as? BaseState
            playerState != null &&
                (playerState.isOnPlaying || playerState.isOnPaused) &&
                playerView?.isOnTrailWatchingEndState != true
        } else coordinator.canLockSeek()
    }

    /**
     * The request code is the action name's hash. For the four lock screen commands,
     * buildActionUri puts the delete flag in the data URI, so the close button and the swipe-away
     * delete intent stay distinct PendingIntents despite sharing a request code.
     */
    private fun createActionIntent(action: String, deleted: Boolean = false): PendingIntent {
        val intent = Intent(service, ForeAudioService::class.java)
            .setAction("ACTION_NOTIFICATION")
            .putExtra("BUTTON_INDEX", action)
            .putExtra("EXTRA_BOOLEAN_ARG", true)
            .also {
                // Binds lock screen commands to this session so stale intents can be rejected
                if (action in setOf(
                        "BUTTON_SWITCH_PLAY",
                        "BUTTON_CLOSE",
                        "BUTTON_PREV",
                        "BUTTON_NEXT"
                    )
                ) {
                    // These extras and the data URI are exactly what isValidCommandIntent checks
                    // when the intent comes back.
                    it.data = buildActionUri(action, deleted)
                    it.putExtra("lockscreen_command_token", commandToken)
                        .putExtra("lockscreen_command_hash", sessionHash)
                        .putExtra("lockscreen_command_session", playerSessionId)
                        .putExtra("lockscreen_command_delete", deleted)
                }
            }
        // From Android O the intent starts the service as a foreground service, because it may
        // arrive while the app is in the background.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.getForegroundService(
                service, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getService(
                service, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * Encodes the action, the delete flag and this instance's token; isValidCommandIntent rebuilds
     * it and requires the incoming data to match exactly.
     */
    private fun buildActionUri(action: String, deleted: Boolean): Uri =
        Uri.Builder()
            .scheme("qbb-lockscreen-action")
            .authority(if (deleted) "delete" else "button")
            .appendPath(action)
            .appendPath(commandToken)
            .build()

    /**
     * The last state published to the session, or null before the first publish and after release.
     */
    fun getPlaybackState(): PlaybackState? = playbackState

    fun release() {
        // Cleared first so image callbacks, media callbacks and the updater already in flight
        // return early.
        active = false
        mainHandler.removeCallbacksAndMessages(null)
        service.unregisterReceiver(screenReceiver)
        if (externalSession == null) {
            mediaSession.isActive = false
            mediaSession.setCallback(null)
            mediaSession.release()
        } else if (LockScreenPlaybackCoordinator.getCoordinator(sessionHash)?.getActiveMediaSession() == mediaSession) {
            mediaSession.setCallback(null)
        }
        // Dropped so getCachedNotification and getPlaybackState return null after release.
        cachedNotification = null
        lastMetadata = null
        playbackState = null
        artwork = null
    }

    /**
     * Returns the cached notification only if its foreground flag matches the current lock and
     * access state; e.g. one cached while locked gives null once the device is unlocked.
     */
    fun getCachedNotification(): Pair<Notification, Boolean>? {
        val shouldForeground =
            LockScreenPlaybackCoordinator.isDeviceLocked(service) &&
                LockScreenPlaybackCoordinator.hasNotificationAccess(service)
        return cachedNotification?.takeIf { it.second == shouldForeground }
    }

    fun isValidCommandIntent(intent: Intent, startId: Int, service: Boolean): Boolean {
        // Rejects a zero startId, a true service flag, an inactive or unready instance, any
        // missing extra, a token, hash or player session id from another instance, or a route
        // whose session id has changed since construction.
        if (startId == 0 || service || !active || !this.service.isReady() ||
            !intent.hasExtra("lockscreen_command_token") ||
            !intent.hasExtra("lockscreen_command_hash") ||
            !intent.hasExtra("lockscreen_command_session") ||
            !intent.hasExtra("lockscreen_command_delete") ||
            intent.getStringExtra("lockscreen_command_token") != commandToken ||
            intent.getIntExtra("lockscreen_command_hash", 0) != sessionHash ||
            sessionHashValue != sessionHash ||
            intent.getStringExtra("lockscreen_command_session") != playerSessionId ||
            PlayerSessionManager.sharedInstance().getRouteInfo(sessionHashValue)?.sessionId !=
            playerSessionId
        ) return false
        // Only the four lock screen commands pass, and the delete flag is accepted only with
        // BUTTON_CLOSE.
        val action = intent.getStringExtra("BUTTON_INDEX") ?: return false
        val deleted = intent.getBooleanExtra("lockscreen_command_delete", false)
        val validAction = action in setOf(
            "BUTTON_SWITCH_PLAY",
            "BUTTON_CLOSE",
            "BUTTON_PREV",
            "BUTTON_NEXT"
        )
        // The data URI must match the one this instance builds, which also binds the intent to the
        // command token.
        return validAction && (!deleted || action == "BUTTON_CLOSE") &&
            intent.data == buildActionUri(action, deleted)
    }

    fun handleCommandIntent(intent: Intent) {
        // Only sends pingbacks for a validated command and only while locked; the command itself
        // is carried out elsewhere.
        if (!LockScreenPlaybackCoordinator.isDeviceLocked(service)) return
        val deleted = intent.getBooleanExtra("lockscreen_command_delete", false)
        when (intent.getStringExtra("BUTTON_INDEX")) {
            "BUTTON_SWITCH_PLAY" -> if (!deleted) {
                val coordinator = getCoordinator()
                // The state is read before the command runs, so a tap while playing reports pause
                // and a tap while paused reports play.
                val playing = coordinator?.isBackstageActive() ?: ForeAudioService.isPlayingNow()
                sendPlayControlPingback(if (playing) "pause" else "play")
            }
            "BUTTON_NEXT" -> if (!deleted) sendSkipPingback(true)
            "BUTTON_PREV" -> if (!deleted) sendSkipPingback(false)
            "BUTTON_CLOSE" ->
                sendClosePingback(if (deleted) "notification_delete" else "notification_button")
        }
    }

    fun pausePlayback() {
        // Re-pauses the player only if the user paused from the lock screen, then forces a
        // playback state publish even if nothing else changed.
        if (active && userPaused) QYVideoViewFactory.get(sessionHashValue)?.pause()
        updateSession(forcePlayback = true)
    }

    /**
     * Returns true when the command was handled here, including cases deliberately ignored; false
     * tells the caller to use the legacy command.
     */
    fun handleButtonCommand(command: String): Boolean {
        if (!active) return false
        val coordinator = getCoordinator()
        when (command) {
            "BUTTON_CLOSE" -> {
                // Close goes only through the coordinator; without one the method returns false
                // before updating.
                coordinator?.close() ?: return false
                updateSession()
                return true
            }

            "BUTTON_SWITCH_PLAY" -> {
                // When the queue has finished and nothing is playing, the tap is consumed without
                // starting playback.
                if (AudioPlaybackGuard.isQueueCompleted(sessionHashValue) && !isCoordinatorPlaying(coordinator)) {
                    updateSession()
                    return true
                }
                if (coordinator != null) {
                    if (coordinator.isBackstageActive()) coordinator.userPause() else coordinator.playByUser()
                } else return false
                updateSession()
                return true
            }

            "BUTTON_NEXT", "BUTTON_PREV" -> Unit
            else -> return false
        }
        // For a single video, next and previous become 10-second seeks; for an episode list they
        // switch episodes.
        val next = command == "BUTTON_NEXT"
        if (AudioEpisodeHelper.isSingleVideo(sessionHashValue)) {
            // With no player view the command is consumed and nothing happens.
            val playerView = QYVideoViewFactory.get(sessionHashValue) ?: return true
            val duration = playerView.duration
            val current = playerView.currentPosition
            // The target is the current position plus or minus 10000 ms, e.g. 25000 going back
            // gives 15000.
            val target = current + if (next) 10_000L
            else -10_000L
            // Blocked when seeking is not allowed, when going back from under 10 s (e.g. 8000), or
            // when going forward with under 10 s left (e.g. 55000 of 60000); a blocked seek still
            // returns true.
            val blocked = !isSeekAllowed(duration) ||
                (!next && current < 10_000) || (next && duration - current < 10_000)
            if (ResourceConfig.enabled && PlayerLog.isDebugEnabled()) {
                PlayerLog.log(
                    "LockScreenPlayback",
                    "event=lockSeekEntry hash=$sessionHashValue dir=${if (next) "+10s" else "-10s"} " +
                        "prePos=$current delta=${if (next) 10_000 else -10_000} calcTarget=$target " +
                        "duration=$duration blocked=$blocked uptime=${SystemClock.elapsedRealtime()}"
                )
            }
            if (blocked) return true
            // Without a coordinator the pre-seek paused state is kept across the seek, and the
            // target is clamped to 0..duration.
            if (coordinator != null) coordinator.seekOnLock(target) else {
                userPaused = !isPlaying()
                playerView.seekTo(target.coerceIn(0L, duration))
                if (userPaused) playerView.pause()
            }
        } else {
            // A busy coordinator or a missing neighbouring episode consumes the command without
            // switching.
            if ((coordinator != null && !coordinator.isIdle()) ||
                !AudioEpisodeHelper.hasAdjacentEpisode(sessionHashValue, next)
            ) return true
            // With no coordinator and no active playback guard the command is passed back to the
            // legacy path.
            if (coordinator == null && !AudioPlaybackGuard.isSessionActive(sessionHashValue)) return false
            // The exposure event is passed only while the device is locked, so the stats wrapper
            // runs only for lock screen switches.
            sendPlayCommand(
                sessionHashValue,
                next,
                if (LockScreenPlaybackCoordinator.isDeviceLocked(service)) {
                    if (next) "next_episode" else "previous_episode"
                } else null
            )
        }
        updateSession()
        return true
    }

    /**
     * True when inactive or when a lock coordinator is active; otherwise re-pauses the player if
     * the user paused it and returns false in that case, true if not.
     */
    fun ensureCoordinatorOrPause(): Boolean = !active || getCoordinator() != null || !userPaused.also {
        if (active && userPaused) QYVideoViewFactory.get(sessionHashValue)?.pause()
    }

    fun clearUserPaused() {
        userPaused = false
    }

    fun updateSession(
        forceMetadata: Boolean = false,
        forcePlayback: Boolean = false,
        forceNotification: Boolean = false
    ) {
        // Nothing is published before the service is ready or after release; the queue, artwork
        // and legacy notification are refreshed before any comparison.
        if (!active || !service.isReady()) return
        AudioPlaybackGuard.refreshQueue(sessionHashValue)
        service.loadArtwork()
        val generatedNotification = legacyNotification()
        // Compared by identity, so any new notification object from the service counts as a change
        // and refreshes the session activity and notification.
        val notificationChanged = generatedNotification !== lastNotification
        // While locked, the service's own content intent is preferred over the one in the legacy
        // notification.
        val contentIntent = if (LockScreenPlaybackCoordinator.isDeviceLocked(service)) {
            service.getContentIntent() ?: generatedNotification.contentIntent
        } else generatedNotification.contentIntent
        val activityChanged = contentIntent != sessionActivity
        if (forceMetadata || notificationChanged || activityChanged) {
            mediaSession.setSessionActivity(contentIntent)
            sessionActivity = contentIntent
        }
        lastNotification = generatedNotification
        val coordinator = getCoordinator()
        // With a coordinator that is not listening, only the session activity is updated;
        // metadata, state and notification keep their last values.
        if (coordinator != null && !coordinator.isListening()) return
        val sessionManager = PlayerSessionManager.sharedInstance()
        val hash = sessionHashValue
        // Without player info, or with video or album info missing, nothing more is published.
        val playerInfo = sessionManager.getPlayerInfo(hash) ?: return
        if (playerInfo.videoInfo == null || playerInfo.albumInfo == null) return
        val playerView = QYVideoViewFactory.get(hash)
        // Falls back to the stored duration when there is no player view or its duration is not
        // positive.
        val duration = playerView?.duration?.takeIf { it > 0 }
            ?: PlaybackState2.getOrCreate(hash).duration.toLong()
        val mediaId = sessionManager.getSessionVideoId(hash)
        val mediaKey = "$hash|${sessionManager.getRouteInfo(hash)?.sessionId}|$mediaId"
        // A new video or route resets the user pause, forces an artwork reload and rebinds the
        // transport callback to the new video id.
        if (lastMediaKey != mediaKey) {
            lastMediaKey = mediaKey
            currentMediaId = mediaId
            userPaused = false
            lastArtworkKey = null
            registerCallback(mediaId)
        }
        updateArtwork(mediaId)
        val liveMode = coordinator?.isLiveMode() == true
        // Also pushes the playing flag to the service, so both see the same state.
        val backstageActive = syncPlayingState()
        val position = (playerView?.currentPosition
            ?: PlaybackState2.getOrCreate(hash).retryCount.toLong()).coerceAtLeast(0L)
        val singleVideo = AudioEpisodeHelper.isSingleVideo(hash)
        val seekAllowed = isSeekAllowed(duration)
        // The mask is derived once and drives both the session actions and which notification
        // buttons get an intent.
        val actions = buildActionMask(hash, coordinator, seekAllowed, position, duration)
        // Single videos use rewind and fast forward bits, episode lists use skip bits; the flags
        // enable the matching notification buttons.
        val hasPrevious = (if (singleVideo) PlaybackState.ACTION_REWIND
        else PlaybackState.ACTION_SKIP_TO_PREVIOUS) and actions != 0L
        val hasNext = (if (singleVideo) PlaybackState.ACTION_FAST_FORWARD
        else PlaybackState.ACTION_SKIP_TO_NEXT) and actions != 0L
        val title = AudioEpisodeHelper.getEpisodeDisplayTitle(hash).orEmpty()
        val album = AudioEpisodeHelper.getAlbumName(hash).orEmpty()
        val metadata = MetadataPresentation(mediaKey, title, album, duration, artwork)
        // setMetadata runs only when identity, title, album, duration or artwork differ from the
        // last published set.
        if (metadata != lastMetadata) {
            mediaSession.setMetadata(
                MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaId)
                    .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title)
                    .putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, album)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, album)
                    .putString(MediaMetadata.METADATA_KEY_ALBUM, album)
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, duration)
                    .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, artwork)
                    .build()
            )
            lastMetadata = metadata
        }
        // Live mode always shows paused, so the lock screen offers no running progress.
        val playbackUiState =
            if (backstageActive && !liveMode) PlaybackState.STATE_PLAYING
            else PlaybackState.STATE_PAUSED
        // The speed is in percent, e.g. 150 gives 1.5 and a missing view gives 1.0; it is 0 unless
        // the player really plays, so the system does not advance a stopped position.
        val playbackSpeed =
            if (playbackUiState == PlaybackState.STATE_PLAYING && isPlaying())
                (playerView?.playSpeed ?: 100) / 100f else 0f
        val showQueueActions = coordinator?.shouldUseLockMediaSession() == true
        val now = SystemClock.elapsedRealtime()
        val previousState = playbackState
        // Position the system would show now, extrapolated from the last published state
        val predictedPosition = previousState?.let {
            it.position + ((now - it.lastPositionUpdateTime) * it.playbackSpeed).toLong()
        }
        // When paused, any difference from the last position is a seek. When playing, a 1 s
        // tolerance applies: last position 30000 at speed 1 with 2000 ms elapsed predicts 32000,
        // so 32400 is ignored and 40000 republishes.
        val unexpectedSeek = predictedPosition != null && if (playbackSpeed == 0f)
            position != predictedPosition
        else abs(position - predictedPosition) >= 1_000L
        // The playback state is rebuilt only when forced, on first publish, on a new media key, or
        // when state, actions, speed, queue-action mode or position has changed.
        if (forcePlayback || previousState == null || lastPlaybackKey != mediaKey ||
            previousState.state != playbackUiState || previousState.actions != actions ||
            previousState.playbackSpeed != playbackSpeed || lastPlaying != showQueueActions ||
            unexpectedSeek
        ) {
            val builder = PlaybackState.Builder()
                .setActions(actions)
                .setState(playbackUiState, position, playbackSpeed, now)
            // Custom rewind, forward and close buttons and the slot reservation extras are added
            // only when the coordinator asks for the lock media session.
            if (showQueueActions) addPlaybackActions(mediaSession, builder, actions, singleVideo)
            playbackState = builder.build().also(mediaSession::setPlaybackState)
            lastPlaybackKey = mediaKey
            lastPlaying = showQueueActions
        }
        val deviceLocked = LockScreenPlaybackCoordinator.isDeviceLocked(service)
        // The session is activated lazily, on the first update that gets past the early returns.
        if (!mediaSession.isActive) mediaSession.isActive = true
        val notificationAccess = LockScreenPlaybackCoordinator.hasNotificationAccess(service)
        val shouldForeground = deviceLocked && notificationAccess
        // Called on every update; its result forces a repost only when the legacy, non-foreground
        // notification is shown.
        val shouldRepost = service.updateViews()
        // Built from what the notification shows; the artwork key and request count make a new
        // artwork request change it even before the image arrives.
        val notificationKey =
            "$mediaKey|$title|$album|$backstageActive|$singleVideo|$actions|$lastArtworkKey|" +
                "$artworkRequestCount|$showQueueActions|$notificationAccess"
        // A rebuild is also forced when nothing is cached yet or when the foreground mode has
        // switched between locked and unlocked.
        val shouldRefresh = forceNotification || forceMetadata || notificationChanged || activityChanged ||
            cachedNotification == null || lastForeground != shouldForeground ||
            notificationKey != lastNotificationKey || !shouldForeground && shouldRepost
        if (shouldRefresh) {
            // The custom notification is built only for the locked foreground case; otherwise the
            // service's generated notification is reposted as is.
            val notification = if (shouldForeground) {
                if (ResourceConfig.enabled && PlayerLog.isDebugEnabled()) {
                    PlayerLog.log(
                        "LockScreenPlayback",
                        "event=mediaPresentation hash=$hash content=$mediaId albumType=${AudioEpisodeHelper.getComicAlbumType(hash)} " +
                            "total=${playerInfo.albumInfo?.totalTvs} seekControls=$singleVideo title=$title"
                    )
                }
                // From Android O a notification needs a channel, so the audio foreground channel
                // is used.
                val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    Notification.Builder(service, "audio_play_foreground")
                else Notification.Builder(service)
                // Button order is previous, play/pause, next, close; the compact view shows the
                // first three. Previous and next get no intent when the mask lacks them, and
                // play/pause gets none while live and paused.
                notificationBuilder
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentTitle(title)
                    .setContentText(album)
                    .setLargeIcon(artwork)
                    .setContentIntent(service.getContentIntent() ?: legacyNotification().contentIntent)
                    .setDeleteIntent(createActionIntent("BUTTON_CLOSE", true))
                    .setCategory(Notification.CATEGORY_TRANSPORT)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setOngoing(backstageActive)
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .addAction(
                        if (singleVideo) R.drawable.rewindIcon else android.R.drawable.ic_media_previous,
                        if (singleVideo) "后退10秒" else "上一集",
                        if (hasPrevious) createActionIntent("BUTTON_PREV", false) else null
                    )
                    .addAction(
                        if (backstageActive) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                        if (backstageActive) "暂停" else "播放",
                        if (liveMode && !backstageActive) null
                        else createActionIntent("BUTTON_SWITCH_PLAY", false)
                    )
                    .addAction(
                        if (singleVideo) R.drawable.forwardIcon else android.R.drawable.ic_media_next,
                        if (singleVideo) "快进10秒" else "下一集",
                        if (hasNext) createActionIntent("BUTTON_NEXT", false) else null
                    )
                    .addAction(
                        R.drawable.closeIcon,
                        "关闭",
                        createActionIntent("BUTTON_CLOSE", false)
                    )
                    .setStyle(
                        Notification.MediaStyle()
                            .setMediaSession(mediaSession.sessionToken)
                            .setShowActionsInCompactView(0, 1, 2)
                    )
                    .build()
            } else generatedNotification
            // Cache, key and mode are stored only when the service posts successfully, so a failed
            // post is retried on the next update because the keys still differ.
            if (service.startForegroundNotification(notification, shouldForeground)) {
                cachedNotification = notification to shouldForeground
                lastNotificationKey = notificationKey
                lastForeground = shouldForeground
            }
        }
        // The exposure pingback is sent on each update that reaches here while the cached
        // notification is in foreground mode, the session is active and the device is locked.
        if (cachedNotification?.second == true && mediaSession.isActive &&
            deviceLocked
        ) LockScreenPingback.sendLockExposure(service, hash)
    }

    /**
     * Uses the coordinator's background flag when a lock coordinator is active, else the player
     * state, and mirrors the result into the service.
     */
    fun syncPlayingState(): Boolean {
        val coordinator = getCoordinator()
        return (coordinator?.isBackstageActive() ?: isPlaying()).also {
            ForeAudioService.setPlaying(it)
        }
    }

    /**
     * Compares with the session passed in at construction, so it is false for any non-null session
     * when this instance created its own.
     */
    fun isOwnSession(session: MediaSession?): Boolean = externalSession == session

    companion object {
        /**
         * Matches intents that carry a command token or use the lock screen action URI scheme,
         * even if they fail full validation.
         */
        fun isLockScreenCommand(intent: Intent): Boolean =
            intent.hasExtra("lockscreen_command_token") ||
                intent.data?.scheme == "qbb-lockscreen-action"

        fun addPlaybackActions(
            session: MediaSession,
            builder: PlaybackState.Builder,
            actions: Long,
            singleVideo: Boolean
        ): PlaybackState.Builder {
            // For a single video whose rewind or forward action is available, the reservation for
            // that side is off so the slot can hold the custom 10-second button added below; in
            // all other cases space is kept.
            session.setExtras(Bundle().also {
                it.putBoolean(
                    "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS",
                    !singleVideo || actions and PlaybackState.ACTION_REWIND == 0L
                )
                it.putBoolean(
                    "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT",
                    !singleVideo || actions and PlaybackState.ACTION_FAST_FORWARD == 0L
                )
            })
            // The 10-second buttons appear only when the mask has the matching bit, so they vanish
            // near the start or end of the media.
            if (actions and PlaybackState.ACTION_REWIND != 0L)
                builder.addCustomAction("qbb.media.REWIND_10", "后退10秒", R.drawable.rewindIcon)
            if (actions and PlaybackState.ACTION_FAST_FORWARD != 0L)
                builder.addCustomAction("qbb.media.FORWARD_10", "快进10秒", R.drawable.forwardIcon)
            // Close is always added as the last custom action.
            return builder.addCustomAction("qbb.media.CLOSE", "关闭", R.drawable.closeIcon)
        }

        fun sendPlayCommand(hash: Int, next: Boolean, exposureEvent: String? = null) {
            val sessionManager = PlayerSessionManager.sharedInstance()
            // With an active playback guard, play data comes from the guard's queue; otherwise the
            // UI config decides between building play data from the neighbouring episode and
            // sending a message to the player UI handler.
            if (AudioPlaybackGuard.isSessionActive(hash)) {
                AudioPlaybackGuard.refreshQueue(hash)
                // Returns quietly when there is no queued item, no neighbouring episode or
                // switching is not allowed.
                val data = AudioPlaybackGuard.getQueueData(hash, next) ?: return
                val item = AudioEpisodeHelper.getNeighborEpisode(hash, next) ?: return
                if (!LockScreenPlaybackCoordinator.isNextAllowed(hash)) return
                // When an exposure event is given, the data is wrapped with lock screen stats; a
                // null result falls back to the plain data.
                val result = exposureEvent?.let {
                    LockScreenStatsReporter.withLockScreenStats(hash, data, it) ?: data
                } ?: data
                // The UI option is set from whether the new item's card is a series card, before
                // play starts.
                sessionManager.setUiOption(hash, PlayDataHelper.isSeriesCard(item.card))
                // Play runs inside the coordinator's focus guard, through the player UI handler
                // when the audio service is active, else through the shared video manager.
                LockScreenPlaybackCoordinator.runWithFocusGuard(hash) {
                    if (ForeAudioService.isActive()) PlayerUiHandler.getInstance(hash).play(result)
                    else ShareVideoManager.getInstance().doPlay(result)
                }
            } else if (LockScreenPlaybackCoordinator.isNextAllowed(hash)) {
                val episode = AudioEpisodeHelper.getNeighborEpisode(hash, next)
                // Only when the UI config is the EduPlayerV2 variant and a neighbouring episode
                // exists is play data built directly; otherwise the switch is handed to the player
                // UI handler as a message.
                if (episode != null && sessionManager.getUiConfig(hash).isEduPlayerV2()) {
                    val base = PlayDataHelper.buildPlayData(
                        episode,
                        false,
                        false,
                        sessionManager.getBabelStatics(hash)
                    )
                    val result = exposureEvent?.let { event ->
                        LockScreenStatsReporter.withLockScreenStats(hash, base, event) ?: base
                    } ?: base
                    sessionManager.setUiOption(hash, PlayDataHelper.isSeriesCard(episode.card))
                    LockScreenPlaybackCoordinator.runWithFocusGuard(hash) {
                        PlayerUiHandler.getInstance(hash).play(result)
                    }
                } else if (next) {
                    PlayerUiHandler.getInstance(hash).obtainMessage(22, true).sendToTarget()
                } else {
                    PlayerUiHandler.getInstance(hash).sendEmptyMessage(23)
                }
            }
        }

        fun buildActionMask(
            hash: Int,
            coordinator: LockScreenPlaybackCoordinator?,
            seekAllowed: Boolean,
            position: Long,
            duration: Long
        ): Long {
            val singleVideo = AudioEpisodeHelper.isSingleVideo(hash)
            // For a single video, rewind needs at least 10 s played and fast forward at least 10 s
            // left, e.g. duration 60000 at position 52000 leaves 8000, so no fast forward; for
            // episode lists the coordinator must be idle and a neighbour must exist.
            val hasPrevious =
                if (singleVideo) seekAllowed && position >= 10_000L
                else !(coordinator != null && !coordinator.isIdle()) && AudioEpisodeHelper.hasAdjacentEpisode(hash, false)
            val hasNext =
                if (singleVideo) seekAllowed && duration - position >= 10_000L
                else !(coordinator != null && !coordinator.isIdle()) && AudioEpisodeHelper.hasAdjacentEpisode(hash, true)
            // Live mode offers only stop and pause; otherwise play and play-pause are added as
            // well.
            var actions = if (coordinator?.isLiveMode() == true) PlaybackState.ACTION_STOP or PlaybackState.ACTION_PAUSE
            else PlaybackState.ACTION_STOP or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PLAY_PAUSE
            if (hasNext) actions = actions or if (singleVideo) PlaybackState.ACTION_FAST_FORWARD else PlaybackState.ACTION_SKIP_TO_NEXT
            if (hasPrevious) actions = actions or if (singleVideo) PlaybackState.ACTION_REWIND else PlaybackState.ACTION_SKIP_TO_PREVIOUS
            // Seek is advertised only from Android Q on and when seeking is allowed, matching the
            // guard in onSeekTo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && seekAllowed) actions = actions or PlaybackState.ACTION_SEEK_TO
            return actions
        }
    }

    /**
     * Equality over all five fields decides whether setMetadata runs again; the media key as
     * identity makes a new video differ even with the same title.
     */
    private data class MetadataPresentation(
        private val identity: String,
        private val title: String,
        private val album: String,
        private val duration: Long,
        private val artwork: Bitmap?
    )
}
