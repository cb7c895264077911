/*
 * Image view whose fixed size follows the user's font setting. The size is read once from XML
 * attributes and applied again on every measure pass. Scale mode 3 adds a stepped amount to the
 * height only. Other modes multiply both dimensions by one plus a font factor, and mode 2 is the
 * default. Once attached, the tap area is widened by 13dp on each side.
 */
package com.iqiyi.videoview.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import player.FontSizeUtils
import app.player11.PlayTools
import app.player11.ViewHelper
import app.res2.StyleAttrs
import com.velreren.qyui.style.unit.Sizing

class QYPImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var largeMode: Boolean = false
    private var scaleMode: Int = 0
    private var scaleFactor: Float = 0f
    /**
     * Pixel sizes computed in init; 0 means that dimension follows the spec the parent passes in.
     */
    private var fixedWidth: Int = 0
    private var fixedHeight: Int = 0

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.QYPImageView)
            val dpWidth = typedArray.getInt(StyleAttrs.QYPImageView_widthDp, 0)
            val dpHeight = typedArray.getInt(StyleAttrs.QYPImageView_heightDp, 0)
            largeMode = typedArray.getBoolean(StyleAttrs.QYPImageView_largeMode, false)
            scaleMode = typedArray.getInt(StyleAttrs.QYPImageView_scaleMode, 2)
            typedArray.recycle()
            if (scaleMode == 1) {
                scaleFactor = FontSizeUtils.getFontScaleFactor()
            } else if (scaleMode == 2) {
                scaleFactor = FontSizeUtils.getFontPaddingFactorFor(largeMode)
            }
            // Mode 3 ignores widthDp, so fixedWidth stays 0 and the width is left to the incoming
            // spec.
            if (scaleMode == 3) {
                if (dpHeight > 0) {
                    val sizeModeFactor = FontSizeUtils.getFontSizeIndexFor(largeMode)
                    // Adds 3dp per font size step; for example, heightDp 24 at index 2 gives 30dp.
                    fixedHeight = PlayTools.dpToPxInt(dpHeight + sizeModeFactor * 3)
                    minimumHeight = fixedHeight
                    maxHeight = fixedHeight
                }
            } else {
                if (dpWidth > 0) {
                    // Without a font factor, that is in any mode other than 1 or 2, this is plain
                    // widthDp in pixels.
                    fixedWidth = PlayTools.dipToPx(dpWidth * (1 + scaleFactor))
                    minimumWidth = fixedWidth
                    maxWidth = minimumWidth
                }
                if (dpHeight > 0) {
                    fixedHeight = PlayTools.dipToPx(dpHeight * (1 + scaleFactor))
                    minimumHeight = fixedHeight
                    maxHeight = minimumHeight
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val sizing = Sizing.obtain("13dp")
        val pixel = sizing.size.toInt()
        ViewHelper.expandTouchAreaBy(this, pixel, pixel, pixel, pixel)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // fixed pixel sizes are passed in place of the incoming specs
        val width = if (fixedWidth > 0) fixedWidth else widthMeasureSpec
        val height = if (fixedHeight > 0) fixedHeight else heightMeasureSpec
        super.onMeasure(width, height)
    }
}
