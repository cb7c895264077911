/*
 * Holds an externally assigned item list and turns each item into a one-item card carrying its
 * album_id; rebuildCards must run after itemList is assigned, or the card list stays empty.
 */
package app.child.growth

import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

object CardItemCache {
    lateinit var itemList: List<_B>
    private val cards: MutableList<Card> = mutableListOf()

    /**
     * Returns the live list itself, so callers see each rebuild.
     */
    fun getCards(): MutableList<Card> {
        return cards
    }

    fun rebuildCards() {
        cards.clear()
        if (::itemList.isInitialized) {
            for (item in itemList) {
                val c = Card()
                c.subshow_type = 1234
                c.bItems = listOf(item)
                val others = hashMapOf<String, Any>()
                others["album_id"] = item.click_event.data.album_id
                c.mOthers = others
                cards.add(c)
            }
        }
    }
}
