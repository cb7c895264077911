/*
 * Lays out a QYControlIcon next to a QYControlTextView in a vertically centred horizontal row. The
 * icon sits on the left or right, with a pixel gap on the side facing the text. Attributes are
 * read first, the text view is added, then the icon is inserted at index 0 or 1 and its margin
 * applied. bind forwards the callback to both children and recolours the icon from the text's
 * computed colour.
 */
package com.velreren.qyui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import callback.Callback2
import dispatch.TokenColorSink
import dispatch.TokenHost
import ui2.Theme

class QYControlIconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), dispatch.TokenColorSink, dispatch.TokenHost {

    private lateinit var textView: com.velreren.qyui.component.QYControlTextView
    private var icon: QYControlIcon? = null
    private var iconPosition = 0 // 0: 在左边; 1: 在右边
    private var iconMargin = 0
    private var text: String? = null

    /**
     * The fields above are initialised before this block runs, so readAttributes can overwrite
     * their defaults. The margin is refreshed last because the icon has no layout params until it
     * has been added.
     */
    init {
        readAttributes(context, attrs)
        gravity = Gravity.CENTER_VERTICAL
        textView = com.velreren.qyui.component.QYControlTextView(context, attrs).also { addView(it) }
        icon = QYControlIcon(context, attrs).apply { setColorOverride(textView.computeTextColor()) }
        setIconPosition(iconPosition)
        textView.text = text
        refreshIconMargin()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val array = context.obtainStyledAttributes(attrs, AttributeIds.iconTextView)
        iconPosition = array.getInt(AttributeIds.iconTextViewIconPosition, iconPosition)
        iconMargin = array.getDimensionPixelSize(AttributeIds.iconTextViewIconMargin, iconMargin)
        text = array.getString(AttributeIds.iconTextViewText)
        array.recycle()
    }

    fun refreshIconMargin() {
        setIconMargin(iconMargin)
    }

    /**
     * @param margin the margin between the icon and the text. Unit: px
     */
    fun setIconMargin(margin: Int) {
        iconMargin = margin
        icon?.let {
            val layoutParams = it.layoutParams ?: return
            // With the icon on the left (0) the gap goes on its right edge; any other position
            // puts it on its left edge. For example, margin 8 with position 1 gives leftMargin 8
            // and rightMargin 0.
            when (iconPosition) {
                0 -> {
                    (layoutParams as LayoutParams).rightMargin = iconMargin
                    layoutParams.leftMargin = 0
                }
                else -> {
                    (layoutParams as LayoutParams).leftMargin = iconMargin
                    layoutParams.rightMargin = 0
                }
            }
        }
    }

    /**
     * @param position if position == 0, icon is on the left; otherwise icon is on the right.
     */
    fun setIconPosition(position: Int) {
        iconPosition = position
        // Any nonzero position maps to child index 1, after the text view. On first attach the
        // method returns early and leaves the margin to the caller.
        val position1 = if (position == 0) 0 else 1
        if (icon?.parent == null) {
            addView(icon, position1)
            return
        }
        // Re-adding moves the icon, and the margin is refreshed because the side that carries the
        // gap depends on the position.
        if (indexOfChild(icon) != position1) {
            removeView(icon)
            addView(icon, position1)
            refreshIconMargin()
        }
    }

    /**
     * The text view is bound first, so the colour handed to the icon reflects the text's newly
     * bound state.
     */
    override fun bind(callback: Callback2?) {
        textView.bind(callback)
        icon?.setColorOverride(textView.computeTextColor())
        icon?.bind(callback)
    }

    override fun setToken(token: Theme?) {
        super<TokenColorSink>.setToken(token)
    }

}
