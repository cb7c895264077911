/*
 * Image view that measures normally and then rescales both measured dimensions through
 * FontSizeUtils.scaleFontSizeDefault, truncating each to whole pixels.
 */
package com.velreren.qyui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.image5.ViewSizeAttrs
import com.velreren.qyui.component.font.FontSizeUtils

class QYScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatImageView(context, attrs) {

    private val sizeAttrs = ViewSizeAttrs(this, context, attrs)


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()
        // The scaled values replace the measured result after super.onMeasure, without being
        // checked against the parent's specs.
        val sw = FontSizeUtils.scaleFontSizeDefault(w).toInt()
        val sh = FontSizeUtils.scaleFontSizeDefault(h).toInt()
        setMeasuredDimension(sw, sh)
    }
}
