/*
 * A FrameLayout measured through a FontScaleHelper: the helper reads the view's attributes at
 * construction, and onMeasure measures the frame with the width and height specs the helper
 * returns instead of the parent's.
 */
package org.velreren.video.qyskin.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ranking.base.FontScaleHelper

class FrameLayoutAutoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var measureHelper = FontScaleHelper()

    init {
        measureHelper.readAttributes(context, attrs)
    }

    private var bypassMeasure = false


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (bypassMeasure){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Index 0 becomes the width spec and index 1 the height spec.
        measureHelper.measure(widthMeasureSpec, heightMeasureSpec)?.apply {
            super.onMeasure(get(0), get(1))
        }
    }

}
