/*
 * Holds one search entity's fields plus the item parsed from it.
 */
package app.child.growth

import org.velreren.basecore.card.model.item._B

data class SearchItem(
    val _id: String?,
    val img: String?,
    val txt: String?,
    val order: Int?,
    val stype: Int?,
    var _b: _B? = null
)
