/*
 * Reports an item's timing values as stats of type 7. sendStart and sendEnd each build a JSON
 * object whose st field is 1 or 2, fill it with the item's fields through fillAi, and pass it to
 * the inherited send.
 */
package app.stats

import app.muses.MusesData
import org.json.JSONObject

class OverheadStats(stats: PingbackStats) : BaseStats(stats) {

    override fun getStatType(): Int {
        return TYPE
    }

    companion object {
        private const val TYPE = 7
    }

    /**
     * Preprocess time and duration are written only when non-null, so those keys are left out
     * rather than set to null.
     */
    private fun JSONObject.fillAi(ai: AiOverheadItem) {
        put("id", ai.itemId)
        put("vs", ai.timePerFrame)
        ai.timePreprocess?.let {
            put("asd", it)
        }
        put("ad", ai.timePostProcess)
        ai.duration?.let {
            put("tm", it)
        }
        put("soc", ai.soc)
    }

    fun sendStart(overhead: AiOverheadItem) {
        val extraJson = JSONObject()
        extraJson.put("st", 1)
        extraJson.fillAi(overhead)
        send(MusesData(extraJson))
    }

    fun sendEnd(overhead: AiOverheadItem) {
        val extraJson = JSONObject()
        extraJson.put("st", 2)
        extraJson.fillAi(overhead)
        send(MusesData(extraJson))
    }
}
