/*
 * Draws a radio control as a single tinted icon in place of the default button, keeping its own
 * checked flag and an optional theme token. setChecked updates the flag and invalidates. onDraw
 * then picks the icon from iconStyle and the flag and tints it from the token, falling back to
 * ThemeDark until setToken is called. In read-only mode touches and checked changes are ignored.
 */
package com.velreren.qyui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import callback.Callback2
import com.velreren.qyui.style.unit.Sizing
import dispatch.Receiver
import icons.IconRes
import ui2.Theme
import ui2.ThemeDark

class QYControlRadio(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs), Receiver {
    private var uncheckedColor = 1
    private var iconStyle = 1
    private var token: Theme? = null
    /**
     * Initialised after the superclass constructor, so it starts from whatever checked state that
     * constructor left; isChecked returns this flag.
     */
    private var checked = super.isChecked() // default state
    private var checkedColor = Color.GREEN
    private var strokeWidth = 2
    private var readOnly = false

    private val accentColor: Int
        get() {
            return when (checkedColor) {
                Color.GREEN -> getToken().colorK.lightColor
                else -> getToken().colorK.lightColor
            }
        }

    /**
     * Read-only takes priority: it gives colorA. Otherwise checked gives accentColor (colorK) and
     * unchecked gives colorU.
     */
    private fun resolveTintColor(): Int {
        val uncheckedColor = getToken().colorU.lightColor
        return when {
            readOnly -> {
                getToken().colorA.lightColor
            }
            else -> {
                if (checked) accentColor else uncheckedColor
            }
        }
    }

    /**
     * Style 1 yields an icon only when checked or read-only; otherwise it yields null and nothing
     * is drawn. Style 0 ends with the unchecked box whenever checked is false, even if read-only.
     * Any other style yields null.
     */
    private fun resolveIconDrawable(): Drawable? {
        var iconDrawable: Drawable? = null
        if (iconStyle == 1) {
            if (checked || readOnly) {
                iconDrawable = ContextCompat.getDrawable(context, IconRes.radioChecked)
            }
        }
        if (iconStyle == 0) {
            if (checked || readOnly) {
                iconDrawable = ContextCompat.getDrawable(context, IconRes.checkboxChecked)
            }
            if (!checked) {
                iconDrawable = ContextCompat.getDrawable(context, IconRes.checkboxUnchecked)
            }
        }
        return iconDrawable
    }

    override fun bind(callback: Callback2?) {
        super.bind(callback)
    }

    override fun setToken(token: Theme) {
        this.token = token
    }

    override fun isChecked(): Boolean {
        return checked
    }

    private fun getToken(): Theme {
        return token ?: ThemeDark
    }

    /**
     * Icon size. Unit: px
     */
    private val iconSize: Float
        get() = Sizing.obtainFromCss("36px").size

    /**
     * super.onDraw is not called, so only the icon is painted, at the top-left in a 36px square.
     * SRC_IN replaces the icon's colours with the tint while keeping its alpha.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val iconDrawable = resolveIconDrawable() ?: return
        iconDrawable.bounds = Rect(0, 0, iconSize.toInt(), iconSize.toInt())
        iconDrawable.colorFilter = PorterDuffColorFilter(resolveTintColor(), PorterDuff.Mode.SRC_IN)
        iconDrawable.draw(canvas)

    }

    /**
     * Returning true consumes every event while read-only, so no click or toggle follows.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (readOnly) {
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Any background passed in is discarded.
     */
    override fun setBackground(d: Drawable?) {
        super.setBackground(null)
    }

    /**
     * Ignored while read-only. invalidate is needed because onDraw reads the local flag.
     */
    override fun setChecked(checked: Boolean) {
        if (readOnly) return
        super.setChecked(checked)
        this.checked = checked
        invalidate()
    }

    /**
     * Mutates the given params so the view is always sized to the icon square, whatever the caller
     * asked for.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params?.apply {
            width = iconSize.toInt()
            height = iconSize.toInt()
        })
    }
}
