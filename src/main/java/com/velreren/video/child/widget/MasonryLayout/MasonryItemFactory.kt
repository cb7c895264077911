package com.velreren.video.child.widget.MasonryLayout

import android.view.View

/**
 * Makes the view that shows one masonry item.
 */
interface MasonryItemFactory {
    fun createItemView(itemModel: MasonryItemModel): View
}
