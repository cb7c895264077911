// Stand-in: the segmented karaoke voice recorder is not available in this build; it records no
// segments, so a record page finds nothing to compose.
package recording

import pitch.PitchRecorder

class KtvRecorder(private val pitchRecorder: PitchRecorder? = null) {

    fun start(positionMs: Long) {}

    fun pause(positionMs: Long) {}

    fun onSeek(fromMs: Long, toMs: Long) {}

    /** Paths of the recorded voice segments, placed on the song's timeline. */
    fun collectAbsoluteSegments(): List<String> = emptyList()

    fun release() {}

    fun cleanup() {}
}
