/*
 * Draws a single line across the middle of the view: horizontal for orientation 0, vertical for 1,
 * and nothing for any other value. Stroke width, color and blend mode are fixed into one Paint
 * during construction. The color is the theme's colorB resolved for the stored mode, or colorB's
 * static color when useAltColor is set. Orientation is read from XML attributes and is used only
 * at draw time.
 */
package com.velreren.qyui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import com.velreren.qyui.component.attr.QYCTextMode
import com.velreren.qyui.style.unit.Sizing

import dispatch.TerminalReceiver

import ui2.Theme
import ui2.ThemeDark

class QYControlDivider(context: Context, attrs: AttributeSet?) : View(context, attrs), TerminalReceiver {
    private var orientation = 0
    private var token: Theme? = null
    private var colorMode = 2
    private var useAltColor = false
    private val paint: Paint

    /**
     * The static-color branch throws if colorB.staticColor is null, because of the non-null
     * assertion.
     */
    private val colorSource: Int
        private get() {
            var themeColor = currentToken.colorB.resolveColor(
                QYCTextMode.fromValue(colorMode)
            )
            if (useAltColor) {
                themeColor = currentToken.colorB.staticColor!!
            }
            return themeColor
        }

    override fun setToken(token: Theme) {
        this.token = token
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (orientation == 0) {
            // Integer halving rounds down, so an odd height such as 5 puts the line at 2 rather
            // than 2.5.
            canvas.drawLine(
                0f,
                (height / 2).toFloat(),
                width.toFloat(),
                (height / 2).toFloat(),
                paint
            )
        }
        if (orientation == 1) {
            canvas.drawLine(
                (width / 2).toFloat(),
                0f,
                (width / 2).toFloat(),
                height.toFloat(),
                paint
            )
        }
    }

    private val currentToken: Theme
        get() = token ?: ThemeDark

    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = colorSource
        paint.style = Paint.Style.FILL
        paint.strokeWidth = Sizing.obtain("1px").size
        paint.isAntiAlias = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        this.paint = paint
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, AttributeIds.divider)
            // Orientation is read after the paint is built. It matters only in onDraw, so that
            // order has no effect.
            orientation = typedArray.getInt(AttributeIds.dividerOrientation, 0)
            typedArray.recycle()
        }
    }
}
