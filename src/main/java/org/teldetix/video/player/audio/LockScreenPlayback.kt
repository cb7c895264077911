/*
 * Tracks at most one pending return from the lock-screen player back into the app, using random
 * tokens that are written onto the return intent and checked when it comes back.
 * createReturnIntent builds or reuses a ReturnEntry, and a NavigationEntry when navigation is
 * allowed, and stores each in a field that every method shares. On the way back,
 * handleNavigationReturn restarts the original activity and calls reportLockReturn.
 * reportLockReturn uses findReturnEntry to consume the return token and confirm that the same
 * video is still playing before it sends the event. clearEntries drops the entries tied to one
 * player hash.
 */
package org.teldetix.video.player.audio

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.velreren.video.child.pingback.BabelStatics
import java.lang.ref.WeakReference
import java.util.UUID
import logging.DebugLog
import app.pingback3.PingbackHelper
import player.QYVideoViewFactory
import app.merch.PlayerSessionManager

internal object LockScreenPlayback {
    private const val RETURN_TOKEN_EXTRA = "lockscreen_return_pingback_token"

    private const val TAG = "LockScreenPlayback"

    private const val NAVIGATION_TOKEN_EXTRA = "lockscreen_return_navigation_token"

    private const val RETURN_PREFIX = "qbb.lockscreen.return."

    private const val NAVIGATION_PREFIX = "qbb.lockscreen.navigation."

    /**
     * Holds only the latest return record; each new call either refreshes it or replaces it, so an
     * older token stops matching.
     */
    private var returnEntry: ReturnEntry? = null

    private var navigationEntry: NavigationEntry? = null

    // 生成锁屏返回所需的令牌，并写入跳转用的 Intent。
    @Synchronized
    fun createReturnIntent(
        context: Context,
        original: Intent,
        hash: Int,
        ownerToken: String,
        source: Activity?,
        allowNavigation: Boolean,
    ): Intent? {
        try {
            // 参数与当前导航记录不一致时，丢弃旧记录。
            val oldNavigation =
                navigationEntry?.takeIf {
                    // The old navigation record survives only if navigation is still allowed and
                    // the hash, owner token, original intent instance and source activity instance
                    // all match; any difference discards it.
                    !allowNavigation || it.hash != hash || it.ownerToken != ownerToken || it.original !== original || it.source.get() !== source
                }
            if (oldNavigation != null) navigationEntry = null

            // Without a playback context for this hash, no intent is produced and the existing
            // return entry is left unchanged.
            val playback = LockScreenPingback.buildPlaybackContext(hash) ?: return null
            val callerEnv = LockScreenPingback.getOrCreateSessionId(context)
            val intent =
                if (allowNavigation) Intent(context, LockScreenReturnActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                else Intent(original)
            val callbackTarget = intent.component?.flattenToString()
            val activity = if (allowNavigation) source else null
            returnEntry =
                returnEntry
                    ?.takeIf {
                        // The token is kept only when every identifying field matches, compared by
                        // reference for the intent and activity. The copy then refreshes the
                        // playback data under the same token; any mismatch gets a fresh UUID.
                        it.ownerToken == ownerToken && it.hash == hash && it.ce == callerEnv &&
                            it.playback.sessionId == playback.sessionId && it.playback.albumId == playback.albumId &&
                            it.playback.tvId == playback.tvId && it.callbackTarget == callbackTarget &&
                            it.original === original && it.source?.get() === activity
                    }
                    ?.copy(playback = playback)
                    ?: ReturnEntry(UUID.randomUUID().toString(), hash, ownerToken, callerEnv, playback, callbackTarget, original, activity?.let(::WeakReference)).also { returnEntry = it }
            val pingbackToken = returnEntry?.token ?: return null
            // The navigation record is reused without rechecking because a mismatched one was
            // already cleared above. It needs a non-null source whose taskId is recorded for the
            // later check.
            val navigationToken = if (!allowNavigation || source == null) null else (
                navigationEntry ?: NavigationEntry(UUID.randomUUID().toString(), hash, ownerToken, original, WeakReference(source), source.taskId).also { navigationEntry = it }
            ).token
            // Categories take part in Intent.filterEquals and extras do not, so a token in a
            // category keeps intents with different tokens distinct.
            intent.addCategory(RETURN_PREFIX + pingbackToken).putExtra(RETURN_TOKEN_EXTRA, pingbackToken)
            if (navigationToken != null) intent.addCategory(NAVIGATION_PREFIX + navigationToken).putExtra(NAVIGATION_TOKEN_EXTRA, navigationToken)
            return intent
        } catch (e: Exception) {
            DebugLog.e(TAG, "event=lockReturnMarkerError type=", e.javaClass.simpleName)
        }
        return null
    }

    @Synchronized
    fun clearEntries(hash: Int) {
        // Each record is cleared only if it belongs to this hash, so entries for another player
        // survive.
        returnEntry?.takeIf { it.hash == hash }?.let { returnEntry = null }
        navigationEntry?.takeIf { it.hash == hash }?.let { navigationEntry = null }
    }

    fun handleNavigationReturn(intent: Intent?) {
        try {
            // The intent must carry the current navigation token and target the trampoline
            // activity; otherwise nothing happens.
            val token = intent?.getStringExtra(NAVIGATION_TOKEN_EXTRA) ?: return
            val entry =
                navigationEntry
                    ?.takeIf { it.token == token }
                    ?.takeIf { intent.component?.className == LockScreenReturnActivity::class.java.name } ?: return
            // The activity is restarted only if it is still alive, still shows the recorded
            // component and is still in the recorded task.
            entry.source.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.takeIf { it.componentName == entry.original.component && it.taskId == entry.taskId }?.let {
                // The record is cleared before starting, so a second delivery of the same intent
                // finds no entry.
                navigationEntry = null
                it.startActivity(Intent(entry.original))
                reportLockReturn(intent)
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "event=lockReturnNavigationError type=", e.javaClass.simpleName)
        }
    }

    @JvmStatic
    fun reportLockReturn(intent: Intent?) {
        try {
            // A null result means there is no valid token or playback has changed, and then no
            // event is sent.
            findReturnEntry(intent)?.let { entry ->
                val statics =
                    BabelStatics()
                        .setChannel(entry.ce)
                        .setRseat("dhw_lockscreen")
                        .setPageId("lock_play_control")
                        .setBlockId("return_APPplayer")
                entry.playback.source.forEach { statics.putExtra(it.key, it.value) }
                PingbackHelper.sendEventWithRandom(statics)
            }
        } catch (e: Exception) {
            DebugLog.e(TAG, "event=lockReturnPingbackError type=", e.javaClass.simpleName)
        }
    }

    // 令牌只能使用一次，且须与当前播放内容一致。
    @Synchronized
    private fun findReturnEntry(intent: Intent?): ReturnEntry? {
        val token = intent?.getStringExtra(RETURN_TOKEN_EXTRA) ?: return null
        // Removing the extra means a re-delivered intent cannot be counted twice.
        intent.removeExtra(RETURN_TOKEN_EXTRA)
        val entry = returnEntry?.takeIf { it.token == token } ?: return null
        // The entry is consumed before validation, so a token that fails any check below is still
        // used up.
        returnEntry = null
        val video = QYVideoViewFactory.get(entry.hash) ?: return null
        val playData = video.nullablePlayData ?: return null
        val playerInfo = video.nullablePlayerInfo ?: return null
        // The intent must still target the component recorded when the token was issued.
        if (intent.component?.flattenToString() != entry.callbackTarget) return null
        val routeInfo = PlayerSessionManager.sharedInstance().getRouteInfo(entry.hash)
        // The route session, album and tvId must match the values captured at creation; a switched
        // video yields null.
        if (routeInfo?.sessionId != entry.playback.sessionId || playData.albumId != entry.playback.albumId || playData.tvId != entry.playback.tvId) return null
        if (playerInfo.albumInfo?.id != entry.playback.albumId || playerInfo.videoInfo?.id != entry.playback.tvId) return null
        return entry
    }

    private data class ReturnEntry(
        val token: String,
        val hash: Int,
        val ownerToken: String,
        val ce: String,
        val playback: LockScreenPingback.PlaybackContext,
        val callbackTarget: String?,
        val original: Intent,
        val source: WeakReference<Activity>?,
    )

    private data class NavigationEntry(
        val token: String,
        val hash: Int,
        val ownerToken: String,
        val original: Intent,
        val source: WeakReference<Activity>,
        val taskId: Int,
    )
}
