/*
 * Inflates a fixed layout into itself and tints its two dividers and the icon's background with
 * one of two colors. The color is chosen by a single boolean styleable attribute, isDarkTheme,
 * which defaults to false. All of the styling happens once, in init, and nothing in the class
 * changes it afterwards.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.velreren.video.child.R.color as ColorRes
import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R.styleable as StyleableAttrs
import com.velreren.video.child.R.id as ViewIds

class ClubEmptyUserInfoView @JvmOverloads constructor(c: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(c, attrs, defStyleAttr) {
    private var topDivider: View
    private var bottomDivider: View
    private var iconView: ImageView
    private var isDarkTheme = false
    init {
        LayoutInflater.from(c).inflate(LayoutIds.emptyUserInfoLayout, this, true)
        // The !! makes construction throw at once if the inflated layout lacks any of these three
        // ids.
        topDivider = findViewById(ViewIds.topDividerId)!!
        bottomDivider = findViewById(ViewIds.bottomDividerId)!!
        iconView = findViewById(ViewIds.emptyIconId)!!

        // The TypedArray is recycled in finally, so it is released even if reading the attribute
        // throws.
        val typedArray = c.theme.obtainStyledAttributes(attrs, StyleableAttrs.ClubEmptyUserInfoView, 0, 0)
        try {
            isDarkTheme = typedArray.getBoolean(StyleableAttrs.ClubEmptyUserInfoView_isDarkTheme, false)
        } finally {
            typedArray.recycle()
        }
        topDivider.apply {
            setBackgroundColor(ContextCompat.getColor(this@ClubEmptyUserInfoView.context, if (isDarkTheme) ColorRes.colorDarkTheme else ColorRes.colorLightTheme))
        }
        bottomDivider.apply {
            setBackgroundColor(ContextCompat.getColor(this@ClubEmptyUserInfoView.context, if (isDarkTheme) ColorRes.colorDarkTheme else ColorRes.colorLightTheme))
        }
        (iconView.background as GradientDrawable).apply {
            // The cast on the line above requires the icon's background to be a GradientDrawable,
            // or construction throws ClassCastException.
            setColor(ContextCompat.getColor(context, if (isDarkTheme) ColorRes.colorDarkTheme else ColorRes.colorLightTheme))
        }
    }
}
