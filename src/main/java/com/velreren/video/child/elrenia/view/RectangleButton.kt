/*
 * Builds a horizontal, centered button from an inflated layout holding an icon and a text label,
 * styled from the RectangleButton XML attributes. The constructor reads every attribute once, in a
 * try block that always recycles the TypedArray. The background is a rounded GradientDrawable.
 * backgroundColor keeps the color that setBackgroundAlpha uses for its red, green and blue
 * channels. setText and setTextColor change only the label.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.R.id as Ids
import com.velreren.video.child.R.layout as Layouts
import com.velreren.video.child.R.styleable as Styleables

class RectangleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: TextView
    private var backgroundColor: Int = Color.WHITE // Store the background color

    init {
        // Attaching to this view adds the layout's children directly, so the findViewById calls
        // below can find them; !! throws if either id is missing from the layout.
        LayoutInflater.from(context).inflate(Layouts.rectangle_button, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        iconView = findViewById(Ids.iv_icon)!!
        textView = findViewById(Ids.tv_text)!!

        val typedArray = context.obtainStyledAttributes(attrs, Styleables.RectangleButton)
        try {
            backgroundColor = typedArray.getColor(Styleables.RectangleButton_backgroundColor, Color.WHITE) // Save initial background color
            val cornerRadius = typedArray.getDimension(Styleables.RectangleButton_cornerRadius, 0f)
            setCornerBackground(backgroundColor, cornerRadius)

            textView.text = typedArray.getString(Styleables.RectangleButton_text)
            // getDimension returns pixels already converted from the XML unit, so the size is set
            // with COMPLEX_UNIT_PX; the default is 7 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                Styleables.RectangleButton_textSize,
                7f
            ))
            textView.setTextColor(typedArray.getColor(Styleables.RectangleButton_textColor, Color.BLACK))
            val typefaceIndex = typedArray.getInt(Styleables.RectangleButton_textStyle, 0)
            // The textStyle index maps 1 to bold and 2 to italic; any other value, including a
            // missing attribute, gives normal.
            textView.setTypeface(null, when (typefaceIndex) {
                1 -> Typeface.BOLD
                2 -> Typeface.ITALIC
                else -> Typeface.NORMAL
            })

            val iconResId = typedArray.getResourceId(Styleables.RectangleButton_icon, 0)
            val iconWidth = typedArray.getDimension(Styleables.RectangleButton_iconWidth, 0f).toInt()
            val iconHeight = typedArray.getDimension(Styleables.RectangleButton_iconHeight, 0f).toInt()
            // The width and height default to 0, so an icon given without both sizes stays hidden.
            setIcon(iconResId, iconWidth, iconHeight)

        } finally {
            // Runs even if reading an attribute throws.
            typedArray.recycle()
        }
    }

    private fun setIcon(iconResId: Int, width: Int, height: Int) {
        // All three values must be nonzero; otherwise the icon is GONE and takes no space.
        if (iconResId != 0 && width != 0 && height != 0) {
            iconView.setImageResource(iconResId)
            iconView.layoutParams = LayoutParams(width, height)
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }
    }

    /**
     * Replaces the whole background drawable but leaves the stored backgroundColor unchanged.
     */
    fun setCornerBackground(color: Int, cornerRadius: Float) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = cornerRadius
        drawable.setColor(color)
        background = drawable
    }

    // Function to adjust background alpha
    fun setBackgroundAlpha(alpha: Float) {
        // Does nothing unless the current background is a GradientDrawable, such as the one set by
        // setCornerBackground.
        val drawable = background as? GradientDrawable
        if (drawable != null) {
            // Calculate the new color with adjusted alpha
            val baseColor = backgroundColor
            // The new alpha replaces the old one rather than multiplying it. For example, 0.5
            // gives 127 because the fraction is truncated.
            val alphaValue = (alpha * 255).toInt()  // Alpha value between 0 and 255
            val colorWithAlpha =
                Color.argb(alphaValue, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))

            // Set the new color with adjusted alpha to the drawable
            drawable.setColor(colorWithAlpha)
            backgroundColor = colorWithAlpha // Update the background color to reflect the change
            invalidate() // Refresh the view
        }
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }
}
