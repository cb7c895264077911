/*
 * Reads a target size and one drawable with its side from the SizedRadioButton XML attributes,
 * then shows that drawable beside the text at exactly that size. The init block gathers the
 * attributes, and only if both sizes are positive does it pass the drawable through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which applies the configured size instead of the
 * drawable's intrinsic size.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RadioButton

import com.velreren.video.child.R

class SizedRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RadioButton(context, attrs, defStyleAttr) {

    /**
     * -1 marks the size as unset.
     */
    private var width = -1
    private var height = -1

    init {
        var drawable: Drawable? = null
        // Left is the default, used for drawableLeft.
        var side: DrawableSide = DrawableSide.DRAWABLE_LEFT

        context.obtainStyledAttributes(attrs, R.styleable.SizedRadioButton).apply {
            (0 until indexCount).forEach {
                val index = getIndex(it)
                when (index) {
                    R.styleable.SizedRadioButton_height -> height = getDimensionPixelSize(index, -1)

                    R.styleable.SizedRadioButton_width -> width = getDimensionPixelSize(index, -1)

                    // If several drawable attributes are present, the one read last sets both the
                    // drawable and its side.
                    R.styleable.SizedRadioButton_drawableLeft -> drawable = getDrawable(index)

                    R.styleable.SizedRadioButton_drawableRight -> {
                        drawable = getDrawable(index)
                        side = DrawableSide.DRAWABLE_RIGHT
                    }

                    R.styleable.SizedRadioButton_drawableBottom -> {
                        drawable = getDrawable(index)
                        side = DrawableSide.DRAWABLE_BOTTOM
                    }

                    R.styleable.SizedRadioButton_drawableTop -> {
                        drawable = getDrawable(index)
                        side = DrawableSide.DRAWABLE_TOP
                    }
                }
            }
            // Releases the TypedArray once every attribute has been read.
            recycle()
        }

        // If either size is missing or zero, no drawable is set at all, even when one was given.
        if (width > 0 && height > 0) {
            when (side) {
                DrawableSide.DRAWABLE_LEFT -> setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                DrawableSide.DRAWABLE_RIGHT -> setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

                DrawableSide.DRAWABLE_BOTTOM -> setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)

                DrawableSide.DRAWABLE_TOP -> setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            }
        }
        isClickable = true
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(drawableStart: Drawable?, drawableTop: Drawable?, drawableEnd: Drawable?, drawableBottom: Drawable?) {
        // Every non-null drawable gets the same bounds, e.g. width 48 and height 48 pixels gives a
        // 48×48 rectangle whatever its intrinsic size.
        drawableStart?.setBounds(0, 0, width, height)
        drawableEnd?.setBounds(0, 0, width, height)
        drawableTop?.setBounds(0, 0, width, height)
        drawableBottom?.setBounds(0, 0, width, height)
        setCompoundDrawables(drawableStart, drawableTop, drawableEnd, drawableBottom)
    }

    private enum class DrawableSide {
        DRAWABLE_LEFT,
        DRAWABLE_RIGHT,
        DRAWABLE_BOTTOM,
        DRAWABLE_TOP
    }
}
