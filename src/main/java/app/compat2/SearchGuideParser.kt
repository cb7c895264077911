/*
 * Turns a response body into a StringListHolder. It reads the "tts" object and collects the "txt"
 * string of each element in its "search_guide_home" array.
 */
package app.compat2

import com.velreren.video.child.httpmanager.ResponseParser
import org.json.JSONException
import org.json.JSONObject

class SearchGuideParser : ResponseParser<StringListHolder?>() {
    override fun parseString(jsonStr: String?): StringListHolder? {
        // Any exception, for example from a malformed body, is printed and gives null.
        return try {
            parseJson(JSONObject(jsonStr).optJSONObject("tts"))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Throws(JSONException::class)
    override fun parseJson(jsonObject: JSONObject?): StringListHolder {
        val result = StringListHolder()
        val list: MutableList<String> = ArrayList()
        // A missing object or array leaves the list empty. An element that is not an object makes
        // getJSONObject throw.
        val arr = jsonObject?.optJSONArray("search_guide_home")
        arr?.let {
            for (i in 0 until it.length()) {
                // optString yields an empty string when "txt" is absent, so each element still
                // adds one entry.
                val txt = it.getJSONObject(i).optString("txt")
                list.add(txt)
            }
        }
        result.items.addAll(list)
        return result
    }
}
