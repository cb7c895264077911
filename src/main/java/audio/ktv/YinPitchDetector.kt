package audio.ktv

/**
 * YIN pitch estimation over one frame of 16-bit mono PCM. detectPitch returns the fundamental
 * frequency in Hz, or -1 when the frame holds no clear pitch (silence, noise).
 */
class YinPitchDetector(private val sampleRate: Int, private val threshold: Float = 0.15f) {

    private var diff = FloatArray(0)

    fun detectPitch(buffer: ShortArray, length: Int): Float {
        val n = minOf(length, buffer.size)
        val half = n / 2
        if (half < 2) return -1f
        if (diff.size < half) diff = FloatArray(half)
        // Difference function.
        for (tau in 0 until half) {
            var sum = 0f
            for (i in 0 until half) {
                val d = (buffer[i] - buffer[i + tau]).toFloat()
                sum += d * d
            }
            diff[tau] = sum
        }
        // Cumulative mean normalized difference.
        diff[0] = 1f
        var running = 0f
        for (tau in 1 until half) {
            running += diff[tau]
            diff[tau] = if (running == 0f) 1f else diff[tau] * tau / running
        }
        // First dip under the threshold, followed down to its local minimum.
        var tau = 2
        while (tau < half) {
            if (diff[tau] < threshold) {
                while (tau + 1 < half && diff[tau + 1] < diff[tau]) tau++
                break
            }
            tau++
        }
        if (tau >= half) return -1f
        // Parabolic interpolation around the minimum.
        val better = if (tau in 1 until half - 1) {
            val s0 = diff[tau - 1]
            val s1 = diff[tau]
            val s2 = diff[tau + 1]
            val denom = 2f * (2f * s1 - s2 - s0)
            if (denom == 0f) tau.toFloat() else tau + (s2 - s0) / denom
        } else {
            tau.toFloat()
        }
        return if (better > 0f) sampleRate / better else -1f
    }
}
