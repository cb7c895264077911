/*
 * Draws a vertical, white panel with 16dp rounded corners that lays out a grid of IP items inside
 * the inflated content layout. showIpList hands the rows to IpGridRenderer together with the click
 * listener stored by setListener. The height is capped by a dimen resource in onMeasure.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import app.binding.ContentLinearBinding
import app.screen.DensityUtil
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.R

class SyteVoEventIpGridViewPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view itself, so contentLayout is a child of this
     * LinearLayout.
     */
    private val binding: ContentLinearBinding =
        ContentLinearBinding.inflateInto(LayoutInflater.from(context), this)
    private var listener: IpGridRenderer.IpClickListener? = null

    init {
        orientation = VERTICAL
        isBaselineAligned = false
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        background = ColorDrawable(-1)
        applyRoundedOutline()
    }

    /**
     * Clipping to the outline also clips children to the rounded shape; the rectangle is rebuilt
     * from the view's current width and height whenever the outline is queried, so it follows size
     * changes.
     */
    private fun applyRoundedOutline() {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, DensityUtil.dpToPxF(context, 16f))
            }
        }
    }

    fun applyConfigBackground(config: ClubDetailRepository.EventStyleConfig) {
        // Applies the same white background as init; the config argument is not read here.
        background = ColorDrawable(-1)
    }

    fun showIpList(list: List<DubHomeIpEntity>, headFontColor: String?) {
        // The listener is read at bind time, so setListener must run before this call for the
        // bound rows to receive clicks.
        IpGridRenderer.bindIpGrid(
            binding.contentLayout,
            list,
            headFontColor,
            listener,
            6,
            R.layout.syteVoIpGridItem,
            R.dimen.ipGridItemWidth,
            R.dimen.ipGridItemHeight
        )
    }

    fun clearRows() {
        binding.contentLayout.removeAllViews()
    }

    fun setListener(listener: IpGridRenderer.IpClickListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is capped by the dimen resource, not fixed to it
        val desiredHeight = resources.getDimensionPixelSize(R.dimen.eventIpGridMaxHeight)
        // AT_MOST lets the content be shorter than the cap; any incoming height limit from the
        // parent is replaced.
        val maxHeightSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, maxHeightSpec)
    }

    companion object
}
