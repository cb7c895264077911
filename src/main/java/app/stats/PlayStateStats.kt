/*
 * Sends playback start and end events as stat type 6; both share one JSON shape and differ only in
 * st, 1 for start and 2 for end.
 */
package app.stats

import app.muses.MusesData
import org.json.JSONObject

class PlayStateStats(stats: PingbackStats) : BaseStats(stats) {

    private val statType = 6

    override fun getStatType(): Int = statType

    fun reportStart(id: Long?, itemId: Long, playTime: Float) {
        val json = JSONObject()
        json.put("st", 1)
        json.put("tm", itemId)
        json.put("i", playTime)
        // A null id removes the key, so the field is absent rather than null.
        json.put("id", id)
        send(MusesData(json))
    }

    fun reportEnd(id: Long?, itemId: Long, playTime: Float) {
        val json = JSONObject()
        json.put("st", 2)
        json.put("tm", itemId)
        json.put("i", playTime)
        json.put("id", id)
        send(MusesData(json))
    }
}
