/*
 * Holds the map of VoiceSearchManager instances keyed by type, and a helper that scans search
 * results.
 */
package voice.state

import app.child.growth.SearchItem
import com.velreren.video.child.data.UserControlDataOperator

object VoiceSearchRegistry {

    private val voiceSearchManagers: HashMap<Int, VoiceSearchManager> = HashMap()

    fun findFirstAllowedIndex(resultList: List<SearchItem>): Int {
        val operator = UserControlDataOperator.getInstance()
        var index = 0
        val size = resultList.size
        while (index < size) {
            val item = resultList[index]
            // Returns the index of the first item whose _id the operator does not contain. It
            // returns -1 for an empty list or when every item is contained.
            if (!operator.containsAlbum(item._id)) {
                return index
            }
            index++
        }
        return -1
    }

    fun getManagers(): HashMap<Int, VoiceSearchManager> = voiceSearchManagers

    fun getOrCreate(type: Int): VoiceSearchManager {
        // The new manager is not stored here: its constructor puts itself into the map, so later
        // calls with the same type return it.
        return voiceSearchManagers.get(type) ?: VoiceSearchManager(type, ObserverManager())
    }
}
