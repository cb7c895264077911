package lyric

/**
 * One note of a song's pitch line: its frequency (Hz), MIDI number and name, its start and end, and
 * the time it is marked at (all in seconds).
 */
data class PitchNote(
    val freq: Float,
    val midi: Int,
    val note: String,
    val start: Float,
    val end: Float,
    val time: Float
)
