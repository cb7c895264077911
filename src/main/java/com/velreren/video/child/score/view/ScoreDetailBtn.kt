/*
 * Builds one fixed-size score-detail filter button labelled from its ScoreType, whose divider
 * visibility and text color follow the selected flag. Callers change the state through
 * updateSelected, which restyles only when the value really changes.
 */
package com.velreren.video.child.score.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.globals.AppContext
import app.ui.binding.FooterBinding
import com.norvabex.cupid.R

class ScoreDetailBtn constructor(
    context: Context, attrs: AttributeSet? = null,
    val type: ScoreType, private var selected: Boolean = false
) :
    RelativeLayout(context, attrs) {
    /**
     * Declared above the init block, so the binding is already set when initLayout runs; with init
     * placed above this line, it would still be null there.
     */
    private val binding = FooterBinding.inflateInto(LayoutInflater.from(context), this)

    /**
     * The two dividers swap places, and INVISIBLE rather than GONE keeps their space reserved so
     * the button does not shift when selection changes.
     */
    private fun updateStyle() {
        if (selected) {
            binding.firstDivider.visibility = View.VISIBLE
            binding.secondDivider.visibility = View.INVISIBLE
            binding.labelText.setTextColor(resources.getColor(R.color.white))
        } else {
            binding.firstDivider.visibility = View.INVISIBLE
            binding.secondDivider.visibility = View.VISIBLE
            binding.labelText.setTextColor(Color.parseColor("#19BD50"))
        }
    }

    private fun initLayout() {
        val lp = ViewGroup.MarginLayoutParams(
            AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.score_detail_btn_width),
            AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.score_detail_btn_height)
        )
        // Every dimension comes from the application-wide context's resources, not from the
        // context passed in.
        lp.topMargin = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.size40)
        layoutParams = lp
        binding.labelText.text = type.txt
        updateStyle()
    }

    /**
     * Returns whether the state changed, so a caller can tell a tap on the already selected button
     * apart; equal values skip restyling.
     */
    fun updateSelected(new: Boolean): Boolean {
        if (selected == new) {
            return false
        }
        selected = new
        updateStyle()
        return true
    }

    init {
        initLayout()
    }

    enum class ScoreType(val des: String, val txt: String) {
        ALL("all", "全部"),

        EARN("earn", "获取"),

        CONSUME("consume", "消耗")
    }
}
