/*
 * Wraps a nullable Card as a list item of inner type 1263; equality and hash depend only on the
 * wrapped card.
 */
package vipcard

import org.velreren.basecore.card.model.Card
import playertype.InnerTypeProvider

class VipChooseCardItem (val card: Card?) : InnerTypeProvider {
    override fun getInnerType(): Int {
        return 1263
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is VipChooseCardItem) {
            return false
        }
        val item: VipChooseCardItem = other as VipChooseCardItem
        if (card != item.card) return false
        return true
    }

    override fun hashCode(): Int {
        // A null card hashes to 0, so two items wrapping null cards are equal and share a hash.
        return card?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VipChooseCardItemNPhoneCustomCard(card=$card)"
    }

}
