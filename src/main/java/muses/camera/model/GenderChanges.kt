/*
 * Gender detection update parsed from JSON, pairing an id list with a gender list.
 */
package muses.camera.model

import app.media2.toList
import org.json.JSONObject

data class GenderChanges(
    private val detectEvent: String,
    val id: List<Int>,
    val gender: List<Int>
) {

    companion object {

        /**
         * Returns null if "id" or "gender" is missing or not an array; the two list lengths are
         * not compared.
         */
        fun parse(json: JSONObject): GenderChanges? {
            val detectEvent = json.optString("detect_event") ?: return null
            val id = json.optJSONArray("id")?.let { it.toList<Int>() } ?: return null
            val gender = json.optJSONArray("gender")?.let { it.toList<Int>() } ?: return null
            return GenderChanges(detectEvent, id, gender)
        }
    }
}
