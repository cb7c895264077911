/*
 * Draws a square icon view with a blurred, shadowed background and an up-arrow animation tinted
 * from the dark theme. The size is worked out once in init and then forced on both axes in
 * onMeasure.
 */
package org.velreren.basecore.widget.ptr.internal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.screen.DensityUtil
import app.view.style.OptionsBuilder
import lannenia.ScreenCompat
import org.velreren.basecore.aeanimation.QYIcon
import ui2.ThemeDark

class QYBackTopButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : QYIcon(context, attrs, defStyleAttr) {
    /**
     * This starting value is replaced in init, before any measure pass reads it.
     */
    private var buttonSize = DensityUtil.dpToPx(context, 68f)

    init {
        val blur = DensityUtil.dpToPx(context, 10f)
        val distance = DensityUtil.dpToPx(context, 24f + 24f)
        // the blur margin surrounds the button on both sides
        buttonSize = blur * 2 + distance
        background = OptionsBuilder().setBlurRadius(blur.toFloat()).setShadowColor(-15460838)
                .setDistance(distance / 2F).setRadius(ThemeDark.INSTANCE.hairlineWidth).setEnabled(true)
                .setGravity(ThemeDark.INSTANCE.colorD.getColor()).setSize(ThemeDark.INSTANCE.selectionColor.getColor())
                .setOffset(0F).setStrokeWidth(0F).build()
        loadAnimationWithColor("base_arrow_up", ThemeDark.INSTANCE.colorU.getColor())
        // The padding moves the arrow inside the blur margin, plus 11dp, which is 21dp on every
        // side.
        val padding = blur + DensityUtil.dpToPx(context, 11f)
        setPadding(padding, padding, padding, padding)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is reused for the height, so the view is always buttonSize square
        // whatever its parent asks for.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(buttonSize, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, widthSpec)
    }

    companion object {
        private val DEFAULT_SIZE = ScreenCompat.dpToPx(70f)
    }
}
