/*
 * Draws a checkbox as a single tinted icon in place of the platform button, and keeps its own
 * checked flag alongside the superclass state. The icon and its tint depend on the checked flag, a
 * touch-blocked flag and a secondary-color flag. Colors come from the assigned theme, or from
 * ThemeDark when none is set. The icon bounds and any layout params are forced to the same square
 * size, derived from the size level and the global font-size level.
 */
package com.velreren.qyui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import com.velreren.qyui.component.font.IFontSizeLevelProvider
import com.velreren.qyui.style.unit.Sizing

import dispatch.TokenHost

import icons.IconRes

import ui2.Theme
import ui2.ThemeDark

class QYControlCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs), TokenHost {
    /**
     * isChecked reports this flag rather than the superclass state. setChecked updates it only
     * after super.setChecked returns.
     */
    private var checked = false

    private var token: Theme? = null
    private var touchBlocked = false
    private var sizeLevel = 1
    private var useSecondaryColor = false

    private val colorSource: Int?
        get() {
            // Later checks replace earlier ones: touchBlocked wins over checked, and checked wins
            // over the unchecked colorU. useSecondaryColor picks staticColor over color at each
            // step.
            var themeColor: Int? = if (useSecondaryColor) currentToken.colorU.staticColor else currentToken.colorU.color
            if (checked) {
                themeColor = if (useSecondaryColor) currentToken.colorK.staticColor else currentToken.colorK.color
            }
            if (touchBlocked) {
                themeColor = if (useSecondaryColor) currentToken.colorA.staticColor else currentToken.colorA.color
            }
            return themeColor
        }

    private val iconResource: Drawable?
        get() {
            val drawable = ContextCompat.getDrawable(context, IconRes.checkboxUnchecked)
            return if (checked) {
                ContextCompat.getDrawable(context, IconRes.checkboxChecked)
            } else {
                drawable
            }
        }

    override fun setToken(token: Theme) {
        this.token = token
    }

    override fun isChecked(): Boolean {
        return checked
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val drawable = iconResource
        // super.onDraw is never called, so the standard button and any text are not painted.
        // Nothing is drawn at all when the drawable or the color is null.
        if (drawable == null || colorSource == null) {
            return
        }
        val iconSize = iconSize
        drawable.bounds = Rect(0, 0, iconSize.toInt(), iconSize.toInt())
        // SRC_IN keeps the icon's shape and replaces its pixels with the resolved color.
        drawable.colorFilter = PorterDuffColorFilter(colorSource!!, PorterDuff.Mode.SRC_IN)
        drawable.draw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While blocked, every touch is consumed without reaching the superclass, so the box does
        // not toggle.
        if (touchBlocked) {
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun setBackground(background: Drawable?) {
        // Any background is dropped so that only the drawn icon shows.
        super.setBackground(null)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        this.checked = checked
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        val iconSize = iconSize
        // Like the icon bounds in onDraw, the params are forced to the computed square size.
        params?.width = iconSize.toInt()
        params?.height = iconSize.toInt()
        super.setLayoutParams(params)
    }

    private val currentToken: Theme
        get() = token ?: ThemeDark

    private val iconSize: Float
        private get() {
            // Any size level other than 0 uses the larger base. For example, level 1 at LEVEL_2
            // gives the 36px-based size times 1.2. LEVEL_3 and levels the when does not match keep
            // the base.
            val css = if (sizeLevel != 0) "36px" else "24px"
            var base = Sizing.obtain(css).size
            val mgr = ComponentConfig.instance.fontSizeLevel
            base = when (mgr) {
                IFontSizeLevelProvider.FontSizeLevel.LEVEL_1 -> base * 1.1f
                IFontSizeLevelProvider.FontSizeLevel.LEVEL_2 -> base * 1.2f
                IFontSizeLevelProvider.FontSizeLevel.LEVEL_3 -> base
                IFontSizeLevelProvider.FontSizeLevel.LEVEL_4 -> base * 1.3f
                else -> base
            }
            return base
        }
}
