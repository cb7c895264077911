/*
 * Records microphone audio to a file with one shared MediaRecorder set to AAC in MPEG-4. Call
 * start, then stop, then release, which also lets the next start build a new recorder.
 */
package app.dubbing

import android.media.MediaRecorder

object AudioRecorderHelper {
    private var recorder: MediaRecorder? = null

    fun start(filePath: String) {
        if (recorder == null) recorder = MediaRecorder()
        recorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(filePath)
        }
        try {
            recorder?.prepare()
            recorder?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            recorder?.release()
            recorder = null
        }
    }

    fun stop() {
        recorder?.apply {
            try {
                stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun release() {
        recorder?.release()
        recorder = null
    }
}
