package lyric

/**
 * One sung line of a karaoke lyric: its text, its start and end (in milliseconds) and its words.
 */
data class LyricLine(
    val text: String,
    val startTime: Int,
    val endTime: Int,
    val words: List<LyricWord>
)
