/*
 * Parses lyric and pitch JSON into model lists. parseLyrics reads an utterances array of lines,
 * each with a words array of text and start and end times. parsePitch reads a notes array of
 * frequency, MIDI number, note name and timing. Both use the get accessors, so malformed input or
 * any missing key throws JSONException to the caller.
 */
package ktv.media

import org.json.JSONException
import org.json.JSONObject

import lyric.LyricLine
import lyric.LyricWord
import lyric.PitchNote

import logging.Logger2

object LyricsPitchParser {

    @Throws(JSONException::class)
    fun parseLyrics(lrcJson: String): List<LyricLine> {
        val root = JSONObject(lrcJson)
        val utterances = root.getJSONArray("utterances")
        // Lists are presized to the array length, and an empty array gives an empty list.
        val lines = ArrayList<LyricLine>(utterances.length())
        for (i in 0 until utterances.length()) {
            val obj = utterances.getJSONObject(i)
            val wordsArr = obj.getJSONArray("words")
            val words = ArrayList<LyricWord>(wordsArr.length())
            for (j in 0 until wordsArr.length()) {
                val w = wordsArr.getJSONObject(j)
                // Word and line times are read as ints, unlike the pitch times, which are read as
                // doubles.
                words.add(
                    LyricWord(
                        text = w.getString("text"),
                        startTime = w.getInt("start_time"),
                        endTime = w.getInt("end_time")
                    )
                )
            }
            lines.add(
                LyricLine(
                    text = obj.getString("text"),
                    startTime = obj.getInt("start_time"),
                    endTime = obj.getInt("end_time"),
                    words = words
                )
            )
        }
        Logger2.info("KtvRecord", "parseLyrics: lines=${lines.size}")
        return lines
    }

    @Throws(JSONException::class)
    fun parsePitch(pitchJson: String): List<PitchNote> {
        val root = JSONObject(pitchJson)
        val arr = root.getJSONArray("notes")
        val notes = ArrayList<PitchNote>(arr.length())
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            // JSON doubles are narrowed to Float for the model, which can lose precision on large
            // or very fine values.
            notes.add(
                PitchNote(
                    freq = obj.getDouble("freq").toFloat(),
                    midi = obj.getInt("midi"),
                    note = obj.getString("note"),
                    start = obj.getDouble("start").toFloat(),
                    end = obj.getDouble("end").toFloat(),
                    time = obj.getDouble("time").toFloat()
                )
            )
        }
        Logger2.info("KtvRecord", "parseNotes: count=${notes.size}")
        return notes
    }
}
