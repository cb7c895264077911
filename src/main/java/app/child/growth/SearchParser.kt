/*
 * Turns response strings into lists. parseSearchResponse drops any text before the first brace,
 * then passes the JSON to parseSearchItems, which needs code 0 and reads result.entities into
 * SearchItem values. parseCardItems reads the cards array and keeps only the first card's items.
 * Failures in either path come back as null rather than as exceptions.
 */
package app.child.growth

import android.text.TextUtils

import app.card.parser.ParserHolder

import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B

object SearchParser {

    @JvmStatic
    private fun parseSearchItems(jsonObject: JSONObject?): MutableList<SearchItem>? {
        // A missing code field or any nonzero code, such as 1, yields null rather than an empty
        // list.
        if (jsonObject == null || !jsonObject.has("code") || jsonObject.optLong("code") != 0L) {
            return null
        }
        val result = jsonObject.optJSONObject("result") ?: return null
        val entitiesJsonArray = result.optJSONArray("entities") ?: return null
        val list = mutableListOf<SearchItem>()
        for (index in 0 until entitiesJsonArray.length()) {
            val entity: JSONObject? = try {
                entitiesJsonArray.optJSONObject(index)
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
            // A non-object entry leaves entity null, so every field here becomes null, but an item
            // is still built and added.
            val id: String? = entity?.optString("_id")
            val imageUrl: String? = entity?.optString("img")
            val text: String? = entity?.optString("txt")
            val order: Int? = entity?.optInt("order")
            val type: Int? = entity?.optInt("stype")

            val dataJsonObject = _B()
            ParserHolder.getInstance().getItemParser().fillFrom(dataJsonObject, entity, null)
            val searchItem = SearchItem(id, imageUrl, text, order, type, dataJsonObject)
            list.add(searchItem)
        }
        return list
    }

    @JvmStatic
    fun parseCardItems(response: String): MutableList<_B>? {
        if (!TextUtils.isEmpty(response)) {
            try {
                val objJson = JSONObject(response)
                val itemsJsonArray = objJson.optJSONArray("cards") ?: return null
                // Only the first card's items are returned; an empty parse result makes get(0)
                // throw, and the catch turns that into null.
                return ParserHolder.getInstance().getCardParser().parseList(itemsJsonArray, null)
                    ?.get(0)?.bItems
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun parseSearchResponse(response: String): MutableList<SearchItem>? {
        val resultTemp = if (!TextUtils.isEmpty(response)) {
            // Skip anything that precedes the first '{'
            var json = response
            // For "abc{...}" the index is 3, so parsing starts at the brace; with no brace the
            // index is -1 and the whole string is parsed.
            var index = json.indexOf("{")
            if (index > 0) {
                json = json.substring(index)
            }

            var objJson: JSONObject? = null
            try {
                objJson = JSONObject(json)
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
            // A parse failure leaves objJson null, which parseSearchItems turns into a null
            // result.
            SearchParser.parseSearchItems(objJson)
        } else {
            null
        }
        return resultTemp
    }
}
