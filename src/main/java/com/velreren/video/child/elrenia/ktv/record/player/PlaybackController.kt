/*
 * Plays a backing track and a vocal track as a pair of MediaPlayers, each loaded from a local file
 * path or an asset name, and keeps them in step. prepare() builds both players and prepares them
 * asynchronously; onReady runs once both prepared callbacks have arrived, in either order. play,
 * pause and seekTo then act on both players together, and the vocal track is muted or unmuted
 * through its volume. The reported position follows the backing player, except while a seek is in
 * flight, when it reports the seek target. release() frees both players, and any later call finds
 * null players and does nothing until prepare() runs again.
 */
package com.velreren.video.child.elrenia.ktv.record.player

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import logging.DebugLog

class PlaybackController(private val context: Context) {
    private var bgmPlayer: MediaPlayer? = null
    private var vocalPlayer: MediaPlayer? = null
    /**
     * Set only in the backing player's prepared callback, so it stays 0 until then and seekTo
     * clamps every request to 0 before that point.
     */
    private var durationMs = 0L
    private var playing = false
    private var vocalAudible = false
    private var onCompletion: (() -> Unit)? = null

    private var preparedCount = 0
    /**
     * Holds the clamped target of the latest seek until the backing player reports that the seek
     * has completed.
     */
    private var pendingSeekMs: Long? = null

    /**
     * While a seek is pending this reports its target: after seekTo(30000) a reader sees 30000 at
     * once instead of the old position. With no player it reports 0.
     */
    val positionMs: Long get() = pendingSeekMs ?: bgmPlayer?.currentPosition?.toLong() ?: 0L

    val durationMs2: Long get() = durationMs

    val isPlaying: Boolean get() = playing

    val isVocalAudible: Boolean get() = vocalAudible

    private fun createPlayer(path: String, onPrepared: () -> Unit): MediaPlayer {
        val player = MediaPlayer()
        // A path containing a slash is read as a file path; anything else, such as "song.mp3", is
        // opened as an asset.
        if (path.contains("/")) {
            DebugLog.log("KtvRecord", "createPlayer from local file: $path")
            player.setDataSource(path)
        } else {
            DebugLog.log("KtvRecord", "createPlayer from assets: $path")
            val afd = context.assets.openFd(path)
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // MediaPlayer lets the caller close the asset descriptor once setDataSource has
            // returned.
            afd.close()
        }
        player.setOnPreparedListener { onPrepared() }
        // Preparation runs in the background, so the returned player is not ready to start until
        // onPrepared fires.
        player.prepareAsync()
        return player
    }

    /**
     * The callback fires once both players have reported prepared; prepare() resets the counter
     * so each call waits for its own two players.
     */
    private fun countPrepared(onReady: () -> Unit) {
        preparedCount++
        if (preparedCount >= 2) onReady()
    }

    fun prepare(bgmPath: String, vocalPath: String, onReady: () -> Unit) {
        preparedCount = 0
        bgmPlayer = createPlayer(bgmPath) {
            // MediaPlayer reports the duration only after preparation, which is why it is read
            // here and not in prepare().
            durationMs = bgmPlayer?.duration?.toLong() ?: 0L
            DebugLog.log("KtvRecord", "bgmPlayer prepared, songDurationMs=$durationMs")
            // Completion is watched only on the backing track, so the end of that track is what
            // clears playing and fires onCompletion.
            bgmPlayer?.setOnCompletionListener {
                playing = false
                onCompletion?.invoke()
            }
            countPrepared(onReady)
        }
        // Each prepared callback calls countPrepared, so onReady waits for the second player
        // whichever finishes first.
        vocalPlayer = createPlayer(vocalPath) {
            // The vocal track starts muted unless setVocalAudible(true) was already called.
            vocalPlayer?.setVolume(if (vocalAudible) 1f else 0f, if (vocalAudible) 1f else 0f)
            DebugLog.log("KtvRecord", "vocalPlayer prepared")
            countPrepared(onReady)
        }
    }

    fun play() {
        // Nothing here checks that preparation has finished; callers wait for onReady first.
        bgmPlayer?.start()
        vocalPlayer?.start()
        playing = true
    }

    fun pause() {
        bgmPlayer?.pause()
        vocalPlayer?.pause()
        playing = false
    }

    fun restart() {
        // The player stays paused at 0 afterwards, so play() must be called to hear it again.
        pause()
        seekTo(0L)
    }

    fun setVocalAudible(audible: Boolean) {
        vocalAudible = audible
        val volume = if (audible) 1f else 0f
        // If the vocal player has not been created yet, only the flag is stored, and the prepared
        // callback applies it later.
        vocalPlayer?.setVolume(volume, volume)
    }

    fun seekTo(ms: Long) {
        // With a duration of 180000, seekTo(200000) becomes 180000 and seekTo(-5) becomes 0.
        val clamped = ms.coerceIn(0L, durationMs)
        pendingSeekMs = clamped
        val sdk = Build.VERSION.SDK_INT
        DebugLog.log("KtvRecord", "seekTo: requested=${ms}ms, clamped=${clamped}ms, SDK=$sdk, useClosest=${sdk >= Build.VERSION_CODES.O}")
        // Only the backing player's seek completion clears the pending target; the vocal player's
        // seek is not waited for.
        bgmPlayer?.setOnSeekCompleteListener {
            pendingSeekMs = null
        }
        // From API 26, SEEK_CLOSEST is used so both tracks land on the same exact spot; older APIs
        // accept only an Int millisecond position.
        if (sdk >= Build.VERSION_CODES.O) {
            bgmPlayer?.seekTo(clamped, MediaPlayer.SEEK_CLOSEST)
            vocalPlayer?.seekTo(clamped, MediaPlayer.SEEK_CLOSEST)
        } else {
            bgmPlayer?.seekTo(clamped.toInt())
            vocalPlayer?.seekTo(clamped.toInt())
        }
    }

    fun setOnCompletion(callback: (() -> Unit)?) {
        onCompletion = callback
    }

    fun release() {
        bgmPlayer?.release()
        vocalPlayer?.release()
        // References are cleared so later calls become no-ops, and prepare() can then create fresh
        // players.
        bgmPlayer = null
        vocalPlayer = null
    }
}
