package com.velreren.video.child.widget.MasonryLayout

/**
 * Places masonry items: gives each item position its margins and each card form its area size,
 * and lays out the items whose views the factory makes.
 */
interface MasonryLayoutController {

    /** Left margin of the item at this position. */
    fun getLeftMargin(position: String): Int

    /** Top margin of the item at this position. */
    fun getTopMargin(position: String): Int

    /** Width and height of an item of this card form. */
    fun getAreaSize(cardForm: String): IntArray

    /** Shows these items, each with the view the factory makes for it. */
    fun setItems(items: List<MasonryItemModel>, factory: MasonryItemFactory)
}
