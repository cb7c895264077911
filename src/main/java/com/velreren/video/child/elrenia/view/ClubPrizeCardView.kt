/*
 * Shows a prize card with an image on top and a text label underneath. The image's top corners and
 * the label's bottom corners share one radius, so the two look like a single rounded card. The
 * radius, label size and label height are larger on large screens.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.globals.AppContext
import app.binding.FrescoTextBinding
import com.facebook.drawee.generic.RoundingParams
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.R
import app.util6.DeviceUtils2

class ClubPrizeCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    statics: BabelStatics?
) : RelativeLayout(context) {

    /**
     * Picked once at construction from the screen size, and reused for both the image and the
     * label corners.
     */
    private val cornerRadius = if (DeviceUtils2.isLargeScreen())
        AppContext.getContext().resources.getDimension(R.dimen.club_prize_card_large)
    else
        AppContext.getContext().resources.getDimension(R.dimen.club_prize_card_small)
    private val binding = FrescoTextBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, statics: BabelStatics?) : this(context, null, 0, statics)

    /**
     * Rounds only the top corners of the image and the bottom corners of the label. The label is
     * always made visible, even when text is null.
     */
    fun bind(url: String?, text: String?) {
        binding.cover.setImageUrl(url)
        val radii = RoundingParams()
        radii.setCornersRadii(cornerRadius, cornerRadius, 0f, 0f)
        binding.cover.setRoundingParams2(radii)

        binding.titleText.text = text
        binding.titleText.visibility = View.VISIBLE
        val radius = cornerRadius.toInt()
        binding.titleText.setCornerRadii(0, 0, radius, radius)

        // On large screens, the label uses the small card dimension as its text size in pixels and
        // a fixed tag height.
        if (DeviceUtils2.isLargeScreen()) {
            binding.titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().resources.getDimension(R.dimen.club_prize_card_small)
            )
            binding.titleText.layoutParams = binding.titleText.layoutParams.apply {
                this.height = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.club_prize_card_tag_height)
            }
        }
    }
}
