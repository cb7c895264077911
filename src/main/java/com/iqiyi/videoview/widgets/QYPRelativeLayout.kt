/*
 * Relative layout whose width and height come from dp attributes scaled by the font setting and
 * are then forced exactly during measurement. fixedWidth and fixedHeight are kept in dp. init
 * converts them to pixels in minimumWidth and minimumHeight, which onMeasure turns into exact
 * specs. The scaled height also sets the corner radius of the rounded background.
 */
package com.iqiyi.videoview.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import player.FontSizeUtils
import app.player11.GradientDrawables
import app.player11.PlayTools
import app.res2.StyleAttrs

class QYPRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var fixedWidth: Int = 0
    private var fixedHeight: Int = 0
    private var scaleMode: Int = 0
    private var largeMode: Boolean = false
    private var scaleFactor: Float = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.QYPRelativeLayout)
        fixedWidth = typedArray.getInt(StyleAttrs.QYPRelativeLayout_widthDp, 0)
        fixedHeight = typedArray.getInt(StyleAttrs.QYPRelativeLayout_heightDp, 0)
        scaleMode = typedArray.getInt(StyleAttrs.QYPRelativeLayout_scaleMode, 0)
        largeMode = typedArray.getBoolean(StyleAttrs.QYPRelativeLayout_largeMode, false)
        // Modes 1 and 2 pick a multiplying factor, while mode 3 instead adds 3dp per font size
        // step to the height.
        if (scaleMode == 1) {
            scaleFactor = FontSizeUtils.getFontScaleFactor()
        } else if (scaleMode == 2) {
            scaleFactor = FontSizeUtils.getFontPaddingFactorFor(largeMode)
        }
        if (scaleMode == 3) {
            fixedHeight += FontSizeUtils.getFontSizeIndexFor(largeMode) * 3
            minimumHeight = PlayTools.dpToPxInt(fixedHeight)
        } else if (scaleFactor > 0) {
            if (fixedWidth > 0) {
                // The added part is truncated to Int; for example, 30dp with a factor of 0.25 adds
                // 7, giving 37dp.
                fixedWidth += (fixedWidth * scaleFactor).toInt()
                minimumWidth = PlayTools.dpToPxInt(fixedWidth)
            }
            if (fixedHeight > 0) {
                fixedHeight += (fixedHeight * scaleFactor).toInt()
                minimumHeight = PlayTools.dpToPxInt(fixedHeight)
            }
        }
        // Runs in every mode, so unscaled sizes still get pixel minimums.
        if (fixedWidth > 0) minimumWidth = PlayTools.dpToPxInt(fixedWidth)
        if (fixedHeight > 0) minimumHeight = PlayTools.dpToPxInt(fixedHeight)
        typedArray.recycle()
    }

    fun applyRoundBackground(@ColorInt solidColor: Int, @ColorInt strokeColor: Int, strokeWidthDp: Int) {
        // Half the scaled height in pixels makes the short ends fully round; with no heightDp the
        // radius is 0.
        val radius = PlayTools.dpToPxInt(fixedHeight) / 2f
        val background = GradientDrawables.createStrokedBackground(solidColor, strokeColor, strokeWidthDp, radius)
        setBackground(background)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = widthMeasureSpec
        // An exact spec built from minimumWidth fixes the size regardless of the parent's
        // constraints.
        width = if (fixedWidth > 0) MeasureSpec.makeMeasureSpec(minimumWidth, MeasureSpec.EXACTLY) else width
        var height = heightMeasureSpec
        height = if (fixedHeight > 0) MeasureSpec.makeMeasureSpec(minimumHeight, MeasureSpec.EXACTLY) else height
        super.onMeasure(width, height)
    }
}
