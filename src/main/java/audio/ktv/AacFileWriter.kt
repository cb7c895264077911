package audio.ktv

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer

/**
 * Encodes 16-bit mono PCM to AAC-LC and writes it to an .m4a file at the given path.
 * start opens the encoder and the file, writePcm feeds frames, stop drains and closes.
 */
class AacFileWriter(private val sampleRate: Int) {

    private var codec: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    private var track = -1
    private var muxerStarted = false
    private var samplesQueued = 0L
    private val info = MediaCodec.BufferInfo()

    fun start(path: String): Boolean {
        return try {
            val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1)
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000)
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024)
            val c = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            c.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            c.start()
            codec = c
            muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            true
        } catch (e: Exception) {
            release()
            false
        }
    }

    fun writePcm(buffer: ShortArray, length: Int) {
        val c = codec ?: return
        val n = minOf(length, buffer.size)
        var offset = 0
        try {
            while (offset < n) {
                val index = c.dequeueInputBuffer(10_000)
                if (index < 0) {
                    drain(false)
                    continue
                }
                val input = c.getInputBuffer(index) ?: return
                input.clear()
                val count = minOf(n - offset, input.remaining() / 2)
                for (i in 0 until count) {
                    val s = buffer[offset + i].toInt()
                    input.put((s and 0xff).toByte())
                    input.put((s shr 8 and 0xff).toByte())
                }
                c.queueInputBuffer(index, 0, count * 2, samplesQueued * 1_000_000L / sampleRate, 0)
                samplesQueued += count
                offset += count
                drain(false)
            }
        } catch (e: Exception) {
            release()
        }
    }

    fun stop() {
        val c = codec ?: return
        try {
            val index = c.dequeueInputBuffer(10_000)
            if (index >= 0) {
                c.queueInputBuffer(index, 0, 0, samplesQueued * 1_000_000L / sampleRate,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            }
            drain(true)
        } catch (e: Exception) {
            // Closed below either way.
        }
        release()
    }

    private fun drain(endOfStream: Boolean) {
        val c = codec ?: return
        var waits = 0
        while (true) {
            val index = c.dequeueOutputBuffer(info, if (endOfStream) 10_000 else 0)
            when {
                // At the end, up to about a second is given for the encoder's last output.
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> if (!endOfStream || ++waits > 100) return
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    val m = muxer ?: return
                    track = m.addTrack(c.outputFormat)
                    m.start()
                    muxerStarted = true
                }
                index >= 0 -> {
                    val output = c.getOutputBuffer(index)
                    val isConfig = info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                    if (output != null && info.size > 0 && !isConfig && muxerStarted) {
                        output.position(info.offset)
                        output.limit(info.offset + info.size)
                        muxer?.writeSampleData(track, output, info)
                    }
                    c.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    private fun release() {
        try { codec?.stop() } catch (e: Exception) { }
        try { codec?.release() } catch (e: Exception) { }
        codec = null
        try { if (muxerStarted) muxer?.stop() } catch (e: Exception) { }
        try { muxer?.release() } catch (e: Exception) { }
        muxer = null
        muxerStarted = false
    }
}
