/*
 * Image view that sets its layout height from its current width, so a bitmap drawable is shown at
 * its own aspect ratio. The height is recomputed whenever the drawable or the view size changes.
 */
package org.velreren.basecore.widget.dialognew

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 根据图片的尺寸来适配比例
 */
class EmotionImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    /**
     * 尺寸变化后保持和图片一样的长宽比
     */
    private fun keepAspectRatio(src: String?) {
        val drawable: Drawable? = getDrawable()
        // Only bitmap drawables are handled; any other drawable leaves the height unchanged. The
        // view must already have layout params, or the height assignment throws.
        if (drawable is BitmapDrawable) {
            val bWidth: Int = (drawable as BitmapDrawable).getBitmap().getWidth()
            val bHeight: Int = (drawable as BitmapDrawable).getBitmap().getHeight()
            // View尺寸使用宽度实时计算
            val width: Int = getWidth()
            // Width is 0 before the first layout, so nothing happens then; the later onSizeChanged
            // runs this again.
            if (bWidth > 0 && bHeight > 0 && width > 0) {
                // Float division keeps the ratio exact, e.g. a width of 300 with a 200x100 bitmap
                // gives 150.
                val targetHeight = (width * 1F / bWidth * bHeight).toInt()
                // The layout params are changed and a new layout is requested, so the new height
                // shows on the next layout pass.
                if (getLayoutParams().height != targetHeight) {
                    getLayoutParams().height = targetHeight
                    requestLayout()
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        keepAspectRatio("onSizeChanged $w;$h")
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        keepAspectRatio("setImageDrawable")
    }
}
