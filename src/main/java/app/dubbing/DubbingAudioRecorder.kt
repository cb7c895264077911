/*
 * Records a dubbing clip into a timestamped .m4a file under a "dubbing" directory and stops it
 * automatically after the clip's time span. startRecording stores the file path in audioInfo,
 * starts AudioRecorderHelper and posts a ticker on the Handler every 100 ms. The ticker reports
 * elapsed time over the span and finishes the recording once the span plus 200 ms has passed. The
 * recording flag blocks a second start until the ticker, cleanUp or setRecording(false) clears it,
 * and startTime -1 marks that no timing is active.
 */
package app.dubbing

import android.os.Handler
import app.club.parser.ClubFileHelper
import logging.DebugLog
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import java.io.File

class DubbingAudioRecorder(private val handler: Handler) {

    private var recordListener: PlaybackCallback? = null
    private var recording = false
    private var audioEntity: AudioEntity? = null

    private val directoryPath: String by lazy { ClubFileHelper.getBaseDir() + File.separator + "dubbing" }

    init {
        File(directoryPath).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }


    fun cleanUp() {
        handler.removeCallbacks(progressTicker)
        // Setting startTime to -1 makes any ticker run that is still pending return without
        // reposting.
        startTime = -1
        recording = false
        AudioRecorderHelper.stop()
        AudioRecorderHelper.release()
    }


    fun setRecording(recording: Boolean) {
        this.recording = recording
    }


    fun startRecording(audioEntity: AudioEntity, auListener: PlaybackCallback) {
        if (recording) {
            return
        }
        recording = true
        this.recordListener = auListener
        this.audioEntity = audioEntity
        val path = directoryPath + File.separator + System.currentTimeMillis() + ".m4a"
        // If audioInfo is null, recording stays true with nothing started, so later starts return
        // early until the flag is cleared.
        audioEntity.audioInfo?.also {
            it.audioPath = path
            beginRecording(path)
            handler.postDelayed(progressTicker, 100L)
        }
    }


    /**
     * 录音计时，到达最大时长自动停止
     */
    private var startTime: Long = -1
    private val progressTicker = object : Runnable {
        override fun run() {
            var currentTime = 0L
            audioEntity?.also {
                it.audioInfo?.also {
                    if (startTime <= 0) {
                        return@also
                    }
                    currentTime = System.currentTimeMillis() - startTime
                    // For example, startTime 1000 and endTime 4000 give a 3000 ms span: at 3100 ms
                    // elapsed the progress 1.03 is clamped to 1, and at 3200 ms or more the
                    // recording finishes.
                    if (currentTime < (it.endTime - it.startTime) + 200) {
                        val p = currentTime * 1f / (it.endTime - it.startTime)
                        DebugLog.debug("xyz", "record progress = ${p}")
                        recordListener?.onProgress(p.coerceAtMost(1f))
                        handler.postDelayed(this, 100L)
                    } else {
                        finishRecordingFromTicker()
                        recording = false
                    }
                }
            }
        }
    }

    private fun finishRecordingFromTicker() {
        AudioRecorderHelper.stop()
        // recording finished
        audioEntity?.recordingStatus = 2
        recordListener?.onComplete()
        startTime = -1
        // The recorder is released 200 ms after stop, on the handler, instead of immediately.
        handler.postDelayed({ AudioRecorderHelper.release() }, 200L)
    }

    private fun beginRecording(path: String) {
        AudioRecorderHelper.start(path)
        recordListener?.onStart()
        // recording started
        audioEntity?.recordingStatus = 1
        // startTime is set only after the recorder has started, so the ticker measures time from
        // that point.
        startTime = System.currentTimeMillis()
    }
}
