/*
 * Maps each item of a card into a TabInfo, reading title, tabCode and isDefault from its string
 * extras, and hands the whole list to the callback in item order.
 */
package card.tabs

import app.log5.ListUtils
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

object TabMapper {

    fun loadTabs(card: Card, success: (tabs: List<TabInfo>) -> Unit) {
        // When the card has no items the callback is never invoked.
        if (!ListUtils.isEmpty(card.bItems)) {
            val infoList = mutableListOf<TabInfo>()
            card.bItems.forEach {
                infoList += it.toTabInfo()
            }
            success(infoList)
        }
    }

    private fun _B.toTabInfo(): TabInfo {
        val title = getStrOtherInfo("title")
        val tabCode = getStrOtherInfo("tabCode")
        val isDefault = getStrOtherInfo("isDefault")
        return TabInfo(title, tabCode, isDefault, false)
    }
}
