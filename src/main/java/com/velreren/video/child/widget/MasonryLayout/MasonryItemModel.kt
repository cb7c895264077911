/*
 * Serializable base for masonry items; the controller fills each item's margins and area size,
 * looked up by its position and card_form.
 */
package com.velreren.video.child.widget.MasonryLayout

import java.io.Serializable

abstract class MasonryItemModel : Serializable {

    // 左边距
    var leftMargin = 0
    // 上边距
    var topMargin = 0
    // item 位置标识，用于查询边距
    var position = ""
    // 填充区域大小
    var areaSize = IntArray(2)
    // 样式
    var card_form : String = ""

    /**
     * Set position and card_form first, because the margins are looked up by position and the area
     * size by card_form.
     */
    fun initAreaSize ( layoutMgr: MasonryLayoutController) {
        leftMargin = layoutMgr.getLeftMargin(position)
        topMargin = layoutMgr.getTopMargin(position)
        areaSize = layoutMgr.getAreaSize(card_form)
    }
}
