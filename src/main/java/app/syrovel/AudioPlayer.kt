/*
 * Plays one audio URL at a time through a single MediaPlayer. A second call for the URL that is
 * playing pauses it, and an optional injected video controller is paused before new audio starts.
 * Each new play releases the old player and prepares the new one asynchronously. Start, completion
 * and error are reported through the caller's callbacks.
 */
package app.syrovel

import logging.LogHolder

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * 音频播放封装
 */
class AudioPlayer {

    companion object {
        /**
         * 音频 prepare 完成后开始播放并回调
         */
        private fun handlePrepared(onPlaybackStarted: (() -> Unit)?, mp: MediaPlayer) {
            // Playback starts only after prepareAsync finishes, and onPlaybackStarted fires after
            // start.
            mp.start()
            onPlaybackStarted?.invoke()
        }

        /**
         * 播放完成时的处理
         */
        private fun handleCompletion(
            url: String,
            player: AudioPlayer,
            onPlaybackFinished: (() -> Unit)?,
            mp: MediaPlayer
        ) {
            logging.Logger2.debug("SyteVoMedia", "audio completed: $url")
            // The finished player stays in mediaPlayer until the next playAudio or release frees
            // it.
            player.currentUrl = null
            onPlaybackFinished?.invoke()
        }

        /**
         * 播放错误时的处理
         */
        private fun handleError(
            url: String,
            player: AudioPlayer,
            onPlaybackFinished: (() -> Unit)?,
            mp: MediaPlayer,
            what: Int,
            extra: Int
        ): Boolean {
            logging.Logger2.error(
                "SyteVoMedia",
                "audio error: what=$what, extra=$extra, url=$url"
            )
            player.releasePlayer()
            onPlaybackFinished?.invoke()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true
        }
    }

    /**
     * 视频播放控制接口
     */
    interface VideoPlaybackControl {
        fun isVideoPlaying(): Boolean
        fun pauseVideo()
    }

    /** 视频播放控制器（可选） */
    private var videoController: VideoPlaybackControl? = null

    /** 外部注入视频播放控制器 */
    fun setVideoController(controller: VideoPlaybackControl?) {
        videoController = controller
    }

    private var mediaPlayer: MediaPlayer? = null
    private var currentUrl: String? = null

    fun isPlaying(): Boolean =
        try {
            mediaPlayer?.isPlaying == true
        } catch (_: IllegalStateException) {
            false
        }

    fun pauseIfPlaying() {
        if (isPlaying()) pause()
    }

    fun pause() {
        try {
            mediaPlayer?.pause()
        } catch (_: IllegalStateException) {
            // ignore: player in invalid state
        }
    }

    fun playAudio(url: String?, onPlaybackStarted: (() -> Unit)?, onPlaybackFinished: (() -> Unit)?) {
        if (url.isNullOrBlank()) return

        // 同一音频正在播放：暂停
        if (url == currentUrl && isPlaying()) {
            pause()
            return
        }

        // 先暂停正在播放的视频
        if (videoController?.isVideoPlaying() == true) {
            videoController?.pauseVideo()
        }

        // Releasing first keeps at most one MediaPlayer alive. currentUrl is set afterwards
        // because releasePlayer clears it.
        releasePlayer()
        currentUrl = url

        val player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
        }
        try {
            player.setDataSource(url)
            player.setOnPreparedListener { handlePrepared(onPlaybackStarted, it) }
            player.setOnCompletionListener { handleCompletion(url, this, onPlaybackFinished, it) }
            player.setOnErrorListener { mp, what, extra -> handleError(url, this, onPlaybackFinished, mp, what, extra) }
            player.prepareAsync()
        } catch (e: Exception) {
            logging.Logger2.error("SyteVoMedia", "playAudio setDataSource failed: $e")
            // Assigning the player before releasePlayer lets the usual path stop and free the
            // half-set-up player.
            mediaPlayer = player
            releasePlayer()
            onPlaybackFinished?.invoke()
            return
        }
        mediaPlayer = player
    }

    fun reset() {
        releasePlayer()
        // Unlike release, reset also drops the video controller.
        videoController = null
    }

    fun release() {
        releasePlayer()
    }

    private fun releasePlayer() {
        try {
            mediaPlayer?.stop()
        } catch (_: IllegalStateException) {
            // player already stopped/released
        }
        try {
            mediaPlayer?.release()
        } catch (_: Exception) {
        }
        mediaPlayer = null
        currentUrl = null
    }
}
