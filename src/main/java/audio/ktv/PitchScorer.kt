package audio.ktv

import pitchdata.NoteSpan
import lyric.PitchNote

class PitchScorer {

    private val segmentsByNote = mutableMapOf<Int, MutableList<NoteSpan>>()
    var index = -1

    fun getSegments(): MutableMap<Int, MutableList<NoteSpan>> {
        return segmentsByNote
    }

    fun addSegment(noteIndex: Int, start: Float, end: Float, hit: Boolean) {
        segmentsByNote.getOrPut(noteIndex) { mutableListOf() }
            .add(NoteSpan(start, end, hit))
    }

    // Percentage of segment time inside [min, max] that was a hit, or -1 when there is none
    fun computeScore(min: Float, max: Float, notes: List<PitchNote>): Int {
        var total = 0f
        var correct = 0f

        // Keys are positions in the notes list, so a key with no matching note is skipped rather
        // than failing.
        segmentsByNote.forEach { (index, segments) ->
            val note = notes.getOrNull(index) ?: return@forEach

            // Notes lying wholly outside [min, max] add nothing; segments of overlapping notes are
            // still clipped below.
            if (note.end < min || note.start > max) return@forEach

            segments.forEach { segment ->
                val start = maxOf(segment.start, min)
                val end = minOf(segment.end, max)
                // Segments clipped to zero or negative length are dropped, so they never count
                // toward total.
                if (!(end <= start)) {
                    val duration = end - start
                    total += duration
                    if (segment.hit) correct += duration
                }
            }
        }

        if (total <= 0f) return -1
        // Example: 3s hit of 4s total gives 75; the clamp keeps the result within 0..100.
        return (correct / total * 100).toInt().coerceIn(0, 100)
    }

    // Drops notes starting at or after the given time and, for notes still running then,
    // the segments starting at or after it
    fun prune(nextLineStartTime: Float, notes: List<PitchNote>) {
        val toRemove = mutableListOf<Int>()
        segmentsByNote.forEach { (index, segments) ->
            val note = notes[index]
            if (note.start >= nextLineStartTime) {
                toRemove.add(index)
            } else if (note.end > nextLineStartTime) {
                segments.removeAll { it.start >= nextLineStartTime }
            }
        }
        // Removal happens after the loop because removing from the map while iterating it would
        // throw.
        toRemove.forEach { segmentsByNote.remove(it) }
        index = -1
    }

    fun reset() {
        segmentsByNote.clear()
        index = -1
    }
}
