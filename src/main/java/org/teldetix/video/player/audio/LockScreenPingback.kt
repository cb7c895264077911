/*
 * Sends the lock-screen exposure pingbacks while the device is locked and keeps the session state
 * that ties them together. The first call to getOrCreateSessionId or sendLockExposure registers a
 * screen broadcast receiver through the application context. That receiver, and the delayed
 * rechecks it schedules, clear the session id and both sent flags once the device is no longer
 * locked, so the next lock gets a new session. sendLockExposure takes its s2–s4 source parameters
 * from buildPlaybackContext, which yields a context only when the player session and player view
 * agree on the current video.
 */
package org.teldetix.video.player.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import logging.LogHolder
import app.merch.PlayerSessionManager
import org.velreren.android.pingback.PingbackManager
import app.pingback3.PingbackHelper
import app.pingback3.PingbackComponents
import player.QYVideoViewFactory
import app.pingback10.ActBlockPingback
import app.pingback10.ActListPingback

/**
 * 锁屏期间派发锁屏曝光 PingBack（block=lock_play_control）。
 *
 * - sessionId：每次锁屏生成一个，不在锁屏状态时重置
 * - lockExposureSent + playControlSent：同一次锁屏内各只发一次
 */
internal object LockScreenPingback {
    /**
     * Non-null once the receiver has been registered, so it also marks registration as done; the
     * delayed recheck reads it to get a context.
     */
    private var appContext: Context? = null
    /**
     * Null until first requested in a lock period; after that it is reused as the click event for
     * both pingbacks until a reset.
     */
    private var sessionId: String? = null
    private var lockExposureSent: Boolean = false
    private var playControlSent: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A single Runnable instance, so removeCallbacks can cancel every pending recheck at once.
     */
    private val checkRunnable = Runnable {
        recheckState()
    }

    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            resetIfInactive(context)

            // 屏幕状态变化后，再延迟检查两次锁屏状态
            mainHandler.removeCallbacks(checkRunnable)
            // Earlier pending rechecks are dropped first, so a burst of screen events leaves only
            // the latest pair. The lock state is checked again after 250 ms and 1000 ms because it
            // may not have settled when the broadcast arrives.
            mainHandler.postDelayed(checkRunnable, 250L)
            mainHandler.postDelayed(checkRunnable, 1000L)
        }
    }

    private fun registerReceiver(context: Context) {
        // Registration happens at most once per process; later calls skip straight to the reset
        // check.
        if (appContext == null) {
            val applicationContext = context.applicationContext
            applicationContext.registerReceiver(
                screenReceiver,
                IntentFilter().apply {
                    addAction(Intent.ACTION_SCREEN_OFF)
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_USER_PRESENT)
                },
            )
            appContext = applicationContext
        }
        // Runs on every call, so stale state from an earlier lock is cleared even when the
        // receiver is already registered.
        resetIfInactive(context)
    }

    private fun recheckState() {
        val context = appContext ?: return
        resetIfInactive(context)
    }

    private fun resetIfInactive(context: Context) {
        if (LockScreenPlaybackCoordinator.isDeviceLocked(context)) {
            return
        }
        sessionId = null
        lockExposureSent = false
        playControlSent = false
    }

    fun getOrCreateSessionId(context: Context): String {
        registerReceiver(context)
        return sessionId ?: PingbackComponents.createRandomId().also { sessionId = it }
    }

    data class PlaybackContext(
        val sessionId: String,
        val albumId: String,
        val tvId: String,
        val source: Map<String, String>,
    )

    fun sendLockExposure(context: Context, campusId: Int) {
        try {
            registerReceiver(context)
            if (!LockScreenPlaybackCoordinator.isDeviceLocked(context)) {
                return
            }
            // Without a PingbackManager instance the flags stay unset, so a later call during the
            // same lock can still send.
            if (!PingbackManager.hasInstance() || (lockExposureSent && playControlSent)) {
                return
            }

            val sessionId = getOrCreateSessionId(context)
            val playerContext = buildPlaybackContext(campusId)
            // When no playback context can be built, both pingbacks are still sent, just without
            // s2–s4 parameters.
            val source: Map<String, String> = playerContext?.source ?: emptyMap()

            if (!lockExposureSent) {
                // The flag is set before building and sending, so an exception thrown by send
                // still counts as sent for this lock.
                lockExposureSent = true
                ActBlockPingback.obtain()
                    .setClickEvent(sessionId)
                    .setRefPage("dhw_lockscreen")
                    .apply {
                        addParams<ActBlockPingback>(source)
                        setSourceType(PingbackHelper.toStype(0))
                    }
                    .setDelayMillis(3000L)
                    .send()
            }

            if (!playControlSent) {
                playControlSent = true
                ActListPingback.obtain()
                    .setClickEvent(sessionId)
                    .setRefPage("dhw_lockscreen")
                    .setBlock("lock_play_control")
                    .apply {
                        addParams<ActListPingback>(source)
                        setSourceType(PingbackHelper.toStype(0))
                    }
                    .setDelayMillis(3000L)
                    .send()
            }
        } catch (throwable: Exception) {
            LogHolder.error(
                LOG_TAG,
                "event=lockExposureError type=",
                throwable.javaClass.simpleName,
            )
        }
    }

    /**
     * Returns null unless the route has a non-empty session id, the player view exists with play
     * data and player info, and the album and tv ids are non-empty and match the ids in the player
     * info.
     */
    fun buildPlaybackContext(campusId: Int): PlaybackContext? {
        val sessionManager = PlayerSessionManager.sharedInstance()
        val sessionId = sessionManager
            .getRouteInfo(campusId)
            ?.sessionId
            ?.takeIf { it.isNotEmpty() }
            ?: return null

        val playerViewSnapshot = QYVideoViewFactory.get(campusId) ?: return null
        val playData = playerViewSnapshot.getNullablePlayData() ?: return null
        val videoViewConfig = playerViewSnapshot.getNullablePlayerInfo() ?: return null
        val albumId = playData.getAlbumId()?.takeIf { it.isNotEmpty() } ?: return null
        val videoId = playData.getTvId()?.takeIf { it.isNotEmpty() } ?: return null
        val albumInfo = videoViewConfig.getAlbumInfo()
        if (albumInfo?.getId() != albumId) {
            return null
        }
        val videoInfo = videoViewConfig.getVideoInfo()
        if (videoInfo?.getId() != videoId) {
            return null
        }

        val statistics = playData.getPlayerStatistics()
        val vv2Map = statistics?.getVV2Map()
        val vv2BizNewMap = statistics?.getVV2BizNewMap()
        val source = HashMap<String, String>()
        // For each index from 2 to 4, the first non-empty value wins, checked in this order: psN
        // in the biz map, psN in the vv2 map, sN in the biz map, sN in the vv2 map. The result is
        // always stored under sN. For example, if the biz map has an empty ps3 and the vv2 map has
        // ps3 "a", s3 becomes "a".
        for (index in 2..4) {
            val value = sequenceOf(
                (vv2BizNewMap?.get("ps$index") as String?),
                vv2Map?.get("ps$index"),
                vv2BizNewMap?.get("s$index"),
                vv2Map?.get("s$index"),
            ).firstOrNull { !it.isNullOrEmpty() }
            if (value != null) {
                source["s$index"] = value
            }
        }

        // 构建期间会话已切换则放弃
        if (sessionManager.getRouteInfo(campusId)?.sessionId != sessionId) {
            return null
        }

        return PlaybackContext(
            sessionId = sessionId,
            albumId = albumId,
            tvId = videoId,
            source = source,
        )
    }

    private const val LOG_TAG = "LockScreenPingback"
}
