/*
 * Lottie animation view whose measured width and height each pass through
 * FontSizeUtils.scaleFontSizeDefault after normal measuring; the scaled values replace the result
 * without a check against the parent's specs.
 */
package com.velreren.qyui.component

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.velreren.qyui.component.font.FontSizeUtils

class QYScaleLottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LottieAnimationView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()
        val sw = FontSizeUtils.scaleFontSizeDefault(w).toInt()
        val sh = FontSizeUtils.scaleFontSizeDefault(h).toInt()
        setMeasuredDimension(sw, sh)
    }
}
