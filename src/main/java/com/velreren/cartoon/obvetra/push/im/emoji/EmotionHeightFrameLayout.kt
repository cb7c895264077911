/*
 * FrameLayout panel that shows itself and its first child with a given height, and is removed from
 * layout by hide() setting GONE.
 */
package com.velreren.cartoon.obvetra.push.im.emoji

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class EmotionHeightFrameLayout : FrameLayout {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    /**
     * The default argument keeps the current height, so setHeight() with no argument just shows
     * the panel again. It needs layoutParams to be set and at least one child.
     */
    fun setHeight(height: Int = layoutParams.height) {
        layoutParams.height = height;
        getChildAt(0).visibility = View.VISIBLE
        this@EmotionHeightFrameLayout.visibility = View.VISIBLE
    }

    fun hide() {
        this@EmotionHeightFrameLayout.visibility = View.GONE
    }
}
