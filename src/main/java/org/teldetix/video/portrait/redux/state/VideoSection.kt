/*
 * One titled group of _B items with an item type; block strings default empty, expansion off.
 */
package org.teldetix.video.portrait.redux.state

import org.velreren.basecore.card.model.item._B

data class VideoSection(
    val title: String,
    val items: List<_B>,
    val itemType: Int,
    val block: String = "",
    val cardBlock: String = "",
    val allowExpand: Boolean = false
) {

}
