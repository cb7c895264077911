package com.velreren.video.child.elrenia.ktv.record.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 以视图自身边界为矩形的 outline，配合 clipToOutline 裁剪所有子内容。
 *
 * 使用方式：
 *   ```
 *   init {
 *       ...
 *       outlineProvider = LyricOutlineProvider()
 *       clipToOutline = true
 *   }
 *   ```
 */
internal class LyricOutlineProvider : ViewOutlineProvider() {

    /**
     * The outline follows the current width and height, so with clipToOutline nothing draws past
     * the view bounds.
     */
    override fun getOutline(view: View, outline: Outline) {
        // outline 始终为完整矩形
        outline.setRect(0, 0, view.width, view.height)
    }
}
