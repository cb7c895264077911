package lyric

/**
 * One word of a lyric line with its start and end (in milliseconds).
 */
data class LyricWord(
    val text: String,
    val startTime: Int,
    val endTime: Int
)
