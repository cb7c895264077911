/*
 * Gates playback of one player, identified by its hash, while the device is locked, keeping a
 * single snapshot of its album queue in a volatile field that every method reads. refreshQueue
 * rebuilds that snapshot from the session manager and the player's current info, including the
 * previous, next and auto-next episodes. stopPlayback calls refreshQueue first and then either
 * lets playback continue or marks the queue completed and pauses. The check methods accept or
 * reject play requests and candidate episodes against the snapshot; most of them allow everything
 * when no locked-screen session is active for the hash. clearQueue drops the snapshot and
 * resetCompletedQueue reopens it.
 */
package org.teldetix.video.player.audio

import app.globals.AppContext
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import org.teldetix.video.mode.PlayData
import app.child.growth.PlayDataHelper
import app.player.presenter.RequestParam
import app.merch.PlaybackState2
import app.merch.PlayerSessionManager
import player.QYVideoViewFactory

internal object AudioPlaybackGuard {
    /**
     * Immutable snapshot for one player hash; sessionId ties it to a route, so refreshQueue reuses
     * it only while the route's session id is unchanged.
     */
    private data class PlaybackQueue(
        val hash: Int,
        val sessionId: String?,
        val albumId: String?,
        val currentId: String?,
        val requestedId: String?,
        val previousData: PlayData?,
        val nextData: PlayData?,
        val autoNextData: PlayData?,
        val isLoop: Boolean,
        val isCompleted: Boolean
    ) {
        override fun toString(): String =
            "Queue(hash=$hash, session=$sessionId, album=$albumId, current=$currentId, requested=$requestedId" +
                ", previous=$previousData, next=$nextData, autoNext=$autoNextData, loop=$isLoop, completed=$isCompleted)"
    }

    @Volatile
    private var queue: PlaybackQueue? = null

    @JvmStatic
    fun verifyAlbumPlaying(playerHash: Int): Boolean {
        if (!isSessionActive(playerHash)) return true
        val query = queue?.takeIf { it.hash == playerHash }
        // Pauses when there is no queue for this player, when it is completed, or when the album
        // now playing differs from the queued one, e.g. queued album "A" while the player reports
        // "B".
        if (query == null || query.isCompleted || query.albumId != QYVideoViewFactory.get(playerHash)?.nullablePlayerInfo?.albumInfo?.id) {
            QYVideoViewFactory.get(playerHash)?.pause()
            return false
        }
        return true
    }

    @JvmStatic
    fun canRequestPlay(playerHash: Int, request: RequestParam): Boolean {
        if (!isSessionActive(playerHash)) return true
        // True only for an existing, uncompleted queue of this hash; a missing queue yields null,
        // which is not equal to false.
        val pending = queue?.takeIf { it.hash == playerHash }?.isCompleted == false
        return pending || request.priority == 5 || PlaybackState2.getOrCreate(playerHash).isBuffering
    }

    @JvmStatic
    fun isCandidateAllowed(playerHash: Int, candidate: PlayData): Boolean {
        if (!isSessionActive(playerHash)) return true
        val currentQueue = queue?.takeIf { it.hash == playerHash } ?: return false
        val albumId = currentQueue.albumId
        // Rejects when the queue knows no album, the candidate comes from another album or has no
        // tvId.
        if (albumId.isNullOrEmpty() || candidate.albumId != albumId || candidate.tvId.isNullOrEmpty()) return false

        val buffering = PlaybackState2.getOrCreate(playerHash).isBuffering
        // After completion, candidates pass only while the player is buffering.
        if (currentQueue.isCompleted && !buffering) return false

        val matchesNext = candidate.tvId == currentQueue.nextData?.tvId ||
            candidate.tvId == currentQueue.currentId ||
            candidate.tvId == currentQueue.requestedId
        if (matchesNext) return true

        // The previous episode is accepted only during buffering.
        return buffering && candidate.tvId == currentQueue.previousData?.tvId
    }

    /**
     * Unlike the checks above, this does not test whether a session is active; a completed queue
     * yields null.
     */
    @JvmStatic
    fun getPendingData(playerHash: Int, autoNext: Boolean): PlayData? =
        queue?.takeIf { it.hash == playerHash && !it.isCompleted }?.let {
            if (autoNext) it.autoNextData else it.nextData
        }

    @JvmStatic
    fun getQueueData(playerHash: Int, next: Boolean): PlayData? =
        queue?.takeIf { it.hash == playerHash }?.let {
            if (next) it.nextData else it.previousData
        }

    @JvmStatic
    fun isQueueCompleted(playerHash: Int): Boolean =
        isSessionActive(playerHash) && queue?.takeIf { it.hash == playerHash }?.isCompleted == true

    /**
     * Returns true to let playback go on, false once it has paused the player.
     */
    @JvmStatic
    fun stopPlayback(playerHash: Int): Boolean {
        if (!isSessionActive(playerHash)) return true

        // Refreshing first makes isLoop and autoNextData reflect the current session before
        // deciding.
        refreshQueue(playerHash)
        val currentQueue = queue?.takeIf { it.hash == playerHash }
        // Single loop or an available auto-next episode keeps playback going.
        if (currentQueue != null && !currentQueue.isCompleted && (currentQueue.isLoop || currentQueue.autoNextData != null)) {
            return true
        }
        currentQueue?.let {
            // Marking completion makes later checks reject further episodes until
            // resetCompletedQueue or a new video.
            queue = it.copy(isCompleted = true)
        }

        val coordinator = LockScreenPlaybackCoordinator.getCoordinator(playerHash)
        // While the lock coordinator is active it performs the pause instead of the view.
        if (coordinator?.isLockActive() == true) {
            coordinator.pauseOnLock()
        } else {
            QYVideoViewFactory.get(playerHash)?.pause()
        }

        PlaybackState2.getOrCreate(playerHash).setMuted(false)
        ForeAudioService.syncSessionState(playerHash)
        return false
    }

    @JvmStatic
    fun clearQueue(playerHash: Int) {
        // Clears only when the snapshot belongs to this player.
        if (queue?.hash == playerHash) queue = null
    }

    @JvmStatic
    fun filterPlayData(playerHash: Int, playData: PlayData?): PlayData? {
        if (!isSessionActive(playerHash)) return playData
        val currentQueue = queue?.takeIf { it.hash == playerHash && !it.isCompleted } ?: return null
        if (playData == null || currentQueue.albumId.isNullOrEmpty() || playData.albumId != currentQueue.albumId) return null
        // Only the auto-next episode passes, or the requested episode again when single loop is
        // on; anything else yields null.
        return if (playData.tvId == currentQueue.autoNextData?.tvId || (currentQueue.isLoop && playData.tvId == currentQueue.requestedId)) {
            playData
        } else {
            null
        }
    }

    @JvmStatic
    fun isSessionActive(playerHash: Int): Boolean {
        // An unlocked device is never an active session, even with a queue present.
        if (!isDeviceLocked()) return false
        // An existing queue for this hash counts as active by itself.
        if (queue?.hash == playerHash) return true
        return (ForeAudioService.controller.isActivityAttached() && ForeAudioService.controller.getPlayerHash() == playerHash) ||
            LockScreenPlaybackCoordinator.isLockActiveFor(playerHash)
    }

    private fun isDeviceLocked(): Boolean =
        LockScreenPlaybackCoordinator.isDeviceLocked(AppContext.getAppContext())

    @JvmStatic
    fun resetCompletedQueue(playerHash: Int) {
        if (!isSessionActive(playerHash)) return
        queue?.takeIf { it.hash == playerHash && it.isCompleted }?.let {
            queue = it.copy(isCompleted = false)
        }
    }

    @JvmStatic
    fun refreshQueue(playerHash: Int) {
        // Unlocking discards this player's queue.
        if (!isDeviceLocked()) {
            clearQueue(playerHash)
            return
        }

        val sessionManager = PlayerSessionManager.sharedInstance()
        val sessionId = sessionManager.getRouteInfo(playerHash)?.sessionId
        val current = queue?.takeIf { it.hash == playerHash && it.sessionId == sessionId }
        // Without a matching snapshot, any next movie already set on the view is cancelled.
        if (current == null) {
            QYVideoViewFactory.get(playerHash)?.cancelSetNextMovie()
        }

        val view = QYVideoViewFactory.get(playerHash)
        val playerInfo = view?.nullablePlayerInfo
        // The player shows no video or another one than requested: keep the queue but drop its episodes
        if (playerInfo != null &&
            (playerInfo.videoInfo?.id.isNullOrEmpty() ||
                playerInfo.videoInfo?.id != view?.nullablePlayData?.tvId)
        ) {
            // Without a matching snapshot this sets the queue to null rather than keeping an empty
            // one.
            queue = current?.copy(
                previousData = null,
                nextData = null,
                autoNextData = null
            )
            return
        }

        val albumId = playerInfo?.albumInfo?.id ?: sessionManager.getTvId(playerHash)
        // albumKey keeps the snapshot's album, so hasAlbum is false after an album switch within
        // one session and all three episodes come out null.
        val albumKey = current?.albumId ?: albumId
        val videoId = playerInfo?.videoInfo?.id ?: sessionManager.getSessionVideoId(playerHash)
        val hasAlbum = !albumKey.isNullOrEmpty() && albumKey == albumId
        val shouldReverse = !sessionManager.getUiConfig(playerHash).isEduPlayerV2 &&
            sessionManager.getPlayMode2(playerHash) == 0
        val requestedId = sessionManager.getPlayData(playerHash)?.tvId

        queue = PlaybackQueue(
            hash = playerHash,
            sessionId = sessionId,
            albumId = albumKey,
            currentId = videoId,
            requestedId = requestedId,
            previousData = buildPlayData(hasAlbum, playerHash, playerInfo, shouldReverse, sessionManager, false, false),
            nextData = buildPlayData(hasAlbum, playerHash, playerInfo, shouldReverse, sessionManager, true, false),
            autoNextData = buildPlayData(hasAlbum, playerHash, playerInfo, shouldReverse, sessionManager, true, true),
            isLoop = sessionManager.isSingleLoop2(playerHash),
            isCompleted = current?.isCompleted == true && current.currentId == videoId
        )
    }

    @JvmStatic
    private fun buildPlayData(
        hasAlbum: Boolean,
        playerHash: Int,
        playerInfo: PlayerInfo?,
        shouldReverse: Boolean,
        sessionManager: PlayerSessionManager,
        next: Boolean,
        autoNext: Boolean
    ): PlayData? {
        // No album means no adjacent episode is looked up.
        if (!hasAlbum) return null
        val episode = AudioEpisodeHelper.getAdjacentAudioEpisode(playerHash, next, playerInfo)
            ?: return null
        return PlayDataHelper.buildPlayData(
            episode,
            autoNext,
            shouldReverse,
            sessionManager.getBabelStatics(playerHash)
        )
    }
}
