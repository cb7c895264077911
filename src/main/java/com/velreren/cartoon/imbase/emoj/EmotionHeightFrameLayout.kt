/*
 * A FrameLayout that shows its content at a chosen height or hides itself with GONE.
 */
package com.velreren.cartoon.imbase.emoj

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

// 容器view, 动态设置高度
class EmotionHeightFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called without an argument, this keeps the current height. layoutParams and a first child
     * must exist, or this throws.
     */
    fun setPanelHeight(height: Int = layoutParams.height) {
        layoutParams.height = height
        getChildAt(0).visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    fun hidePanel() {
        visibility = View.GONE
    }
}
