/*
 * Icon view that passes both its measured width and height through
 * FontSizeUtils.scaleFontSizeDefault after the normal measure.
 */
package org.velreren.basecore.widget

import android.content.Context
import android.util.AttributeSet
import com.velreren.qyui.component.font.FontSizeUtils

/**
 * 处理icon尺寸缩放的问题。
 */
class QYScaleIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieIcon(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width1 = measuredWidth
        val height1 = measuredHeight
        // Results are truncated toward zero. The incoming measure specs are not applied again, so
        // the scaled size can exceed the parent's limits.
        val newWidth = FontSizeUtils.scaleFontSizeDefault(width1.toFloat()).toInt()
        val newHeight = FontSizeUtils.scaleFontSizeDefault(height1.toFloat()).toInt()
        setMeasuredDimension(newWidth, newHeight)
    }
}
