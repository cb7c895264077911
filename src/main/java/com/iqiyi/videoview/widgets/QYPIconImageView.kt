/*
 * Sizes an icon view from XML attributes so that it grows with the user's font setting, and
 * enlarges its touch target once attached. The constructor reads the attributes once, picks a
 * scale factor from the scale mode, and sets minimum and maximum width and height to the same
 * pixel value, so later layout cannot stretch or shrink the icon.
 */
package com.iqiyi.videoview.widgets

import android.content.Context
import android.util.AttributeSet
import player.FontSizeUtils
import app.player11.PlayTools
import app.player11.ViewHelper
import app.res2.StyleAttrs
import com.velreren.qyui.style.unit.Sizing
import org.velreren.basecore.aeanimation.QYIcon

class QYPIconImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : QYIcon(context, attrs, defStyleAttr) {

    private var largeMode: Boolean = false
    private var extraPadding: Int = 0
    private var scaleMode: Int = 0
    private var scaleFactor: Float = 0f
    private val defaultDp: Float = 7f

    /**
     * With no attributes nothing is read, and the view keeps the sizing it inherits.
     */
    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.QYPIconImageView)
            val addPadding = typedArray.getBoolean(StyleAttrs.QYPIconImageView_withPadding, false)
            largeMode = typedArray.getBoolean(StyleAttrs.QYPIconImageView_largeMode, false)
            val dpWidth = typedArray.getInt(StyleAttrs.QYPIconImageView_widthDp, 0)
            val dpHeight = typedArray.getInt(StyleAttrs.QYPIconImageView_heightDp, 0)
            if (addPadding) {
                extraPadding = PlayTools.dipToPx(defaultDp)
            }
            scaleMode = typedArray.getInt(StyleAttrs.QYPIconImageView_scaleMode, 0)
            typedArray.recycle()
            // Modes other than 1 and 2 leave the factor at 0, so sizes stay unscaled.
            if (scaleMode == 1) {
                scaleFactor = FontSizeUtils.getFontScaleFactor()
            } else if (scaleMode == 2) {
                scaleFactor = FontSizeUtils.getFontPaddingFactorFor(largeMode)
            }
            if (dpWidth > 0) {
                // For example, widthDp 20 with a factor of 0.25 gives 25dp in pixels, plus 7dp of
                // padding in pixels when withPadding is set.
                minimumWidth = PlayTools.dipToPx(dpWidth * (1 + scaleFactor)) + extraPadding
                maxWidth = minimumWidth
            }
            if (dpHeight > 0) {
                minimumHeight = PlayTools.dipToPx(dpHeight * (1 + scaleFactor)) + extraPadding
                maxHeight = minimumHeight
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val sizing = Sizing.obtain("13dp")
        val pixel = sizing.size.toInt()
        // 13dp is added to every side of the tap area, while the drawn icon keeps its size.
        ViewHelper.expandTouchAreaBy(this, pixel, pixel, pixel, pixel)
    }
}
