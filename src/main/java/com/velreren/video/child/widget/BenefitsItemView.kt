/*
 * Shows a benefit card made of a cover image and a one-line subtitle. bindItem loads the item's
 * image and first meta text. resize must be given the cell's outer size. It insets the cover by a
 * fixed margin on the left and top and shrinks it by twice that margin, while the divider takes
 * the full size.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.globals.AppContext
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import app.ui.binding.ShadowImageBinding
import org.velreren.basecore.card.model.item._B
import app.log5.ListUtils

class BenefitsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val binding = ShadowImageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The inset is read from the application resources, not from this view's context.
     */
    private val margin = AppContext.get().resources.getDimensionPixelOffset(R.dimen.dp_1_5)
    private var statics: BabelStatics? = null

    fun bindItem(item: _B) {
        binding.coverImage.setImageUrl(item.img)
        // Subtitle shows the first meta text and is cleared when meta is empty.
        if (!ListUtils.isEmpty(item.meta)) {
            binding.subtitleView.text = item.meta[0].text
        } else {
            binding.subtitleView.text = ""
        }
    }

    fun resize(width: Int, height: Int) {
        binding.coverImage.run {
            // Existing params are reused, and the fallback is built only when the cover has none.
            // Example: with width 100 and a margin of 3 px, the cover becomes 94 wide and moves 3
            // px from the left and top.
            val lp = (layoutParams as ViewGroup.MarginLayoutParams?)
                ?: ViewGroup.MarginLayoutParams(width, height)
            lp.width = width - margin * 2
            lp.height = height - margin * 2
            lp.leftMargin = margin
            lp.topMargin = margin
            layoutParams = lp
        }
        binding.dividerView.run {
            // The divider keeps whatever params type it already has. Only its width and height
            // change, so it spans the whole cell.
            val lp = layoutParams ?: ViewGroup.MarginLayoutParams(width, height)
            lp.width = width
            lp.height = height
            layoutParams = lp
        }
    }

    fun setStatics(statics: BabelStatics?) {
        this.statics = statics
    }
}
