// Stand-in: the karaoke note-tracking engine (live pitch matched against the score, feeding the
// scorer) is not available in this build; it tracks nothing and adds no segments to the scorer.
package audio.ktv

import lyric.PitchNote
import pitch.PitchRecorder

class KaraokeNoteTracker(
    private val notes: List<PitchNote>,
    private val scorer: PitchScorer,
    private val songTimeProvider: () -> Long,
    private val pitchRecorder: PitchRecorder?
) {
    fun start() {}

    fun pause() {}

    fun resume() {}

    fun stop() {}
}
