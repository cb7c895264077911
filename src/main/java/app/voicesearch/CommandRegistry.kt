/*
 * Holds voice commands parsed from a JSON "entities" array and finds one by spoken keyword. load
 * turns each entity with non-empty key_words into a VoiceCommand. It stores that entity's
 * comma-split keywords at the same index in a parallel list. findCommand looks for the word in
 * those lists, and dispatch passes the command's action to the click handler.
 */
package app.voicesearch

import android.content.Context
import ad.click.AdClickHandler
import app.card.parser.ParserHolder
import com.velreren.video.child.pingback.BabelStatics
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B

object CommandRegistry {
    private var loaded = false
    private val commands: MutableList<VoiceCommand> = ArrayList<VoiceCommand>()
    /**
     * Kept parallel to commands: index i holds the keywords of commands[i].
     */
    private val keyWordLists: MutableList<List<String>> = ArrayList<List<String>>()

    @Throws(JSONException::class)
    private fun parseEntities(items: JSONArray) {
        val size = items.length()
        for (i in 0..<size) {
            val object1 = items.getJSONObject(i)
            val temtItem = _B()
            ParserHolder.getInstance().getItemParser().fillFrom(temtItem, object1, null)
            val keyWordStr = temtItem.getStrOtherInfo("key_words")
            // Entities with no key_words are skipped in both lists, which keeps the indexes
            // aligned.
            if (keyWordStr.length != 0) {
                commands.add(VoiceCommand(temtItem))
                // The split keeps spaces, so "a, b" yields "a" and " b".
                keyWordLists.add(keyWordStr.split(","))
            }
        }
    }

    /**
     * Returns the first command whose keyword list contains the word exactly, or null when nothing
     * matches or nothing has been loaded.
     */
    fun findCommand(word: String): VoiceCommand? {
        val size = keyWordLists.size
        run {
            var i = 0
            while (i < size) {
                if (keyWordLists[i].contains(word)) {
                    return commands[i]
                }
                i += 1
            }
        }
        return null
    }

    fun dispatch(context: Context, command: VoiceCommand, mBabelStatics: BabelStatics) {
        AdClickHandler.getInstance().handleClick(context, command.getAction(), mBabelStatics)
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    fun load(json: String) {
        // loaded is set before parsing and reset on a JSONException, and entities parsed before
        // the error stay in the lists. A repeated load adds to the lists rather than replacing
        // them.
        loaded = true
        try {
            val items = JSONObject(json).optJSONArray("entities")
            if (items != null) {
                parseEntities(items)
            }
        } catch (e: JSONException) {
            loaded = false
        }
    }
}
