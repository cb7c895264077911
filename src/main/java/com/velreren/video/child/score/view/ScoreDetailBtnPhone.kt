/*
 * Phone variant of the score filter button: shows its ScoreType label and marks selection through
 * both the text view's selected state and its text color, with updateSelected as the only way to
 * change it afterwards.
 */
package com.velreren.video.child.score.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.ItemTitleBinding

class ScoreDetailBtnPhone constructor(
    context: Context, attrs: AttributeSet? = null,
    val type: ScoreType,
    private var selected: Boolean = false,
) :
    FrameLayout(context, attrs) {
    private val binding = ItemTitleBinding.inflate(LayoutInflater.from(context), this)

    private fun updateStyle() {
        // Setting isSelected lets any state-dependent resources on the text view follow selection,
        // while the color is set directly below.
        binding.titleText.isSelected = selected
        if (selected) {
            binding.titleText.setTextColor(Color.WHITE)
        } else {
            binding.titleText.setTextColor(Color.parseColor("#333333"))
        }
    }

    private fun initLayout() {
        binding.titleText.text = type.txt
        updateStyle()
    }

    /**
     * Same contract as the larger button: false with no restyle when the value is unchanged, true
     * after restyling.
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
