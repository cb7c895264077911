/*
 * An AppCompatImageView measured through a FontScaleHelper: attributes are read into the helper at
 * construction, and each onMeasure hands the parent's specs to the helper and measures the image
 * with the specs it returns.
 */
package org.velreren.video.qyskin.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ranking.base.FontScaleHelper

class ImageAutoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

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
        // Index 0 is used as the width spec and index 1 as the height spec.
        measureHelper.measure(widthMeasureSpec, heightMeasureSpec)?.apply {
            super.onMeasure(get(0), get(1))
        }
    }

}
