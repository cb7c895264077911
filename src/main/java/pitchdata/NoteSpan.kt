package pitchdata

/**
 * A stretch of singing during one note, from [start] to [end], and whether the pitch hit the note.
 */
data class NoteSpan(
    val start: Float,
    val end: Float,
    val hit: Boolean
)
