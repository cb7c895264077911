/*
 * Plays a recorded dubbing clip at full volume together with a second track at 0.2 volume that
 * starts from the clip's start time, and reports playback to an EditorCallback. play resets both
 * MediaPlayers, sets their sources and prepares them asynchronously, and each player starts itself
 * from its own prepared listener, so the two starts are not synchronized. While the main player
 * plays, a Runnable on the given Handler reports position over duration every 100 ms. When the
 * main player completes, or stop() is called, the ticker is removed and the listener gets onPause;
 * after release() both players are null and every player call is skipped.
 */
package app.dubbing

import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import logging.DebugLog
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.elrenia.dubbing.model.AudioInfo
import java.io.File

class DubbingAudioPlayer(private val handler: Handler) {

    private val tag = "DubbingAudioPlayUtils"
    private var mainPlayer: MediaPlayer? = MediaPlayer()
    private var backgroundPlayer: MediaPlayer? = MediaPlayer()
    private var playListener: EditorCallback? = null

    init {
        // Only the main player has a completion listener, so the background track is stopped when
        // the main clip ends.
        mainPlayer?.setOnCompletionListener {
            handleCompletion(it)
        }
    }

    private fun handleCompletion(it: MediaPlayer?) {
        handler.removeCallbacks(progressTicker)
        backgroundPlayer?.stop()
        playListener?.onPause()
    }

    private val progressTicker = object : Runnable {
        override fun run() {
            mainPlayer?.takeIf { it.isPlaying }?.also {
                val position = it.currentPosition
                val position2 = it.duration
                // Progress is the current position divided by the duration, for example 1500 ms of
                // 3000 ms gives 0.5.
                playListener?.onProgressChanged(position * 1f / position2)
                DebugLog.debug("xyz", "cur pos = ${backgroundPlayer?.currentPosition}")
                // The ticker reposts only while the main player is playing, so the chain ends by
                // itself once playback stops.
                handler.postDelayed(this, 100L)
            }
        }
    }

    private fun onMainPrepared(audioInfo: AudioInfo, it: MediaPlayer) {
        it.start()
        playListener?.onResume()
        mainPlayer?.also {
            val duration = it.duration
            // The duration is written into audioInfo here, so it is only known after the main
            // player has prepared.
            audioInfo.duration = duration
            DebugLog.debug(tag, "duration = $duration")
        }
        handler.postDelayed(progressTicker, 100L)
    }

    private fun onBackgroundPrepared(audioInfo: AudioInfo, it: MediaPlayer) {
        // SEEK_CLOSEST needs API 26 and seeks to the exact frame, while the older seekTo(int) may
        // land on a nearby sync point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backgroundPlayer?.seekTo(audioInfo.startTime.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            backgroundPlayer?.seekTo(audioInfo.startTime)
        }
        backgroundPlayer?.start()
        DebugLog.debug(tag, "cur pos = ${backgroundPlayer?.currentPosition}")
    }

    fun play(audioEntity: AudioEntity, audioPath: String, playListener: EditorCallback) {
        audioEntity.audioInfo?.also { audioInfo ->
            this.playListener = playListener
            mainPlayer?.reset()
            backgroundPlayer?.reset()
            // If the recorded path is empty or the file is missing, nothing is prepared and the
            // listener gets no callback.
            if (!TextUtils.isEmpty(audioInfo.audioPath) && File(audioInfo.audioPath).exists()) {
                DebugLog.debug(tag, "audiopath = ${audioInfo.audioPath}")
                mainPlayer?.setDataSource(audioInfo.audioPath)
                mainPlayer?.setOnPreparedListener {
                    onMainPrepared(audioInfo, it)
                }
                mainPlayer?.prepareAsync()
                mainPlayer?.setVolume(1f, 1f)

                // The background source is the audioPath argument, not the recorded
                // audioInfo.audioPath.
                backgroundPlayer?.setDataSource(audioPath)
                backgroundPlayer?.setOnPreparedListener {
                    onBackgroundPrepared(audioInfo, it)
                }
                backgroundPlayer?.prepareAsync()
                backgroundPlayer?.setVolume(0.2f, 0.2f)
            }
        }
    }

    /**
     * Releases both mainPlayer and backgroundPlayer.
     */
    fun release() {
        mainPlayer?.release()
        mainPlayer = null
        backgroundPlayer?.release()
        backgroundPlayer = null
    }

    fun stop() {
        try {
            // Resets both players, which also cancels a pending asynchronous prepare.
            mainPlayer?.also {
                // isPlaying is read before reset, so onPause is sent only if playback was actually
                // running.
                val playing = it.isPlaying
                it.reset()
                backgroundPlayer?.reset()
                handler.removeCallbacks(progressTicker)
                if (playing) playListener?.onPause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
