/*
 * Captures mono 16-bit PCM from the microphone at 22050 Hz on a dedicated HandlerThread, one
 * 1024-sample frame per run of a self-reposting task. Each frame goes to a YIN pitch detector,
 * whose result is handed to the callback, and optionally to an AAC file writer. start must succeed
 * before anything else has effect. The task keeps reposting only while running and not paused.
 * Writing is switched on and off through posts to the capture thread, so the writer changes only
 * between frames.
 */
package audio.ktv

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.os.Handler
import android.os.HandlerThread
import logging.Logger2

class KtvRecorder(private var onPitchDetected: (Float) -> Unit) {

    companion object {
        private const val SAMPLE_RATE = 22050
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
        private const val FRAME_SIZE = 1024
        /**
         * Counted in bytes: 1024 samples × 2 bytes per 16-bit sample = 2048.
         */
        private const val BUFFER_SIZE = FRAME_SIZE * 2  // 2KB
    }

    private val pitch = YinPitchDetector(SAMPLE_RATE)

    private var record: AudioRecord? = null
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    @Volatile
    private var running = false
    @Volatile
    private var paused = false
    private var writer: AacFileWriter? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    private var echoCanceler: AcousticEchoCanceler? = null

    private fun setupEffects(sessionId: Int) {
        if (AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(sessionId)?.apply { setEnabled(true) }
        }
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(sessionId)?.apply { setEnabled(true) }
        }
    }

    @SuppressLint("MissingPermission")
    private fun createAudioRecord(): AudioRecord? {
        val minBuf = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        if (minBuf == AudioRecord.ERROR || minBuf == AudioRecord.ERROR_BAD_VALUE) return null
        // For example, a device minimum of 1280 bytes becomes 2048, so one whole frame fits in the
        // buffer.
        val bufSize = maxOf(minBuf, BUFFER_SIZE)
        return try {
            val ar = AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION,
                SAMPLE_RATE, CHANNEL, ENCODING, bufSize
            )
            // A constructed AudioRecord can still be uninitialized, and it is released here so the
            // microphone is not held.
            if (ar.state == AudioRecord.STATE_INITIALIZED) {
                // Echo cancellation and noise suppression attach to this recording's session, when
                // the device supports them.
                setupEffects(ar.audioSessionId)
                ar
            } else {
                ar.release()
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun releaseEffects() {
        echoCanceler?.release(); echoCanceler = null
        noiseSuppressor?.release(); noiseSuppressor = null
    }

    private val captureTask = object : Runnable {
        // This buffer is reused across runs, all of which execute on the one handler thread.
        private val buffer = ShortArray(FRAME_SIZE)
        override fun run() {
            if (!running || paused) return
            val ar = record ?: return
            // The read blocks until samples arrive, which paces the loop. n may be below
            // FRAME_SIZE, or negative on error; the frame is then skipped, but the task still
            // reposts.
            val n = ar.read(buffer, 0, FRAME_SIZE)
            if (n > 0) {
                val hz = pitch.detectPitch(buffer, n)
                onPitchDetected(hz)
                writer?.writePcm(buffer, n)
            }
            // Checked again after the read, because pause or stop may have been set while it
            // blocked. Pausing simply stops the reposting.
            if (running && !paused) {
                handler?.post(this)
            }
        }
    }

    fun setCallback(callback: (Float) -> Unit) {
        onPitchDetected = callback
    }

    /** Starts the background audio capture thread. Returns false if the mic cannot be opened. */
    fun start(): Boolean {
        val ar = createAudioRecord() ?: return false
        record = ar
        running = true
        paused = false

        val ht = HandlerThread("KtvAudioCapture")
        ht.start()
        thread = ht
        handler = Handler(ht.looper)

        ar.startRecording()
        handler?.post(captureTask)
        return true
    }

    fun pause() { paused = true }

    fun resume() {
        if (!running) return
        paused = false
        // Removing before posting keeps at most one copy of the task queued, so reads are not
        // doubled.
        handler?.removeCallbacks(captureTask)
        handler?.post(captureTask)
    }

    fun startWriting(filePath: String) {
        // If start has not run, handler is null and the request is silently dropped.
        handler?.post { doStartWriting(filePath) }
    }

    fun stopWriting() {
        handler?.post { doStopWriting() }
    }

    fun stop() {
        // running is cleared first so that a run in progress does not repost itself.
        running = false
        paused = false
        handler?.removeCallbacks(captureTask)
        writer?.stop()
        writer = null
        try { record?.stop() } catch (_: Exception) {}
        record?.release()
        record = null
        releaseEffects()
        thread?.quitSafely()
        // Waits at most 500 ms for the capture thread to finish.
        try { thread?.join(500) } catch (_: InterruptedException) {}
        thread = null
        handler = null
    }

    private fun doStartWriting(path: String) {
        val w = AacFileWriter(SAMPLE_RATE)
        // If the writer fails to start, the current writer field is left untouched.
        if (w.start(path)) {
            writer = w
            Logger2.info("KtvRecord", "startWriting: $path")
        } else {
            Logger2.error("KtvRecord", "startWriting failed: $path")
        }
    }

    private fun doStopWriting() {
        writer?.stop()
        writer = null
        Logger2.info("KtvRecord", "stopWriting: done")
    }

}
