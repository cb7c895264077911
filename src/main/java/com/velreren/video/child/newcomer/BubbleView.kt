/*
 * Builds one selectable bubble by inflating item_bubble_view into a RelativeLayout. setPos uses an
 * index from 0 to 6 both to pick the bubble drawable and to decide the starting selection, and
 * tagName maps the same index to a topic string. Selection state drives the visibility of the
 * background view and the check mark together. setPos must run after init, because it relies on
 * the child views that init looks up.
 */
package com.velreren.video.child.newcomer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.velreren.video.child.R

class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var bubbleSize = -1
    private var baseSize = -1
    /**
     * Mirrors the View's own selected state and is kept in step by the setSelected override.
     */
    private var selected = false
    private var pos: Int = 0
    private lateinit var iv_bubble: ImageView
    private lateinit var v_bubble_bg: View
    private lateinit var iv_check: ImageView

    fun getPos(): Int {
        return pos
    }

    fun setPos(pos: Int) {
        this.pos = pos
        // An index outside 0..6 leaves the current image unchanged.
        when (pos) {
            0 -> iv_bubble.setImageDrawable(getResources().getDrawable(R.drawable.bubble_1))
            1 -> iv_bubble.setImageDrawable(getResources().getDrawable(R.drawable.bubble_2))
            2 -> iv_bubble.setImageDrawable(getResources().getDrawable(R.drawable.bubble_3))
            3 -> iv_bubble.setImageDrawable(getResources().getDrawable(R.drawable.bubble_4))
            4 -> iv_bubble.setImageDrawable(getResources().getDrawable(R.drawable.bubble_5))
            5 -> iv_bubble.setImageDrawable(getResources().getDrawable(R.drawable.bubble_6))
            6 -> iv_bubble.setImageDrawable(getResources().getDrawable(R.drawable.bubble_7))
            else -> {
            }
        }
        // Assigning isSelected goes through the setSelected override. Positions 4 and 5 ("eq" and
        // "english") therefore start with the background and check mark shown, and every other
        // position starts with them hidden.
        this.isSelected = pos == 4 || pos == 5
    }

    val tagName: String
        get() {
            // This uses the same index as setPos, so a bubble's image and tag always match. Any
            // other index gives "error".
            when (pos) {
                0 -> return "habit"
                1 -> return "art"
                2 -> return "safe"
                3 -> return "science"
                4 -> return "eq"
                5 -> return "english"
                6 -> return "chinese"
                else -> return "error"
            }
        }

    init {
        baseSize = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_50dp)
        bubbleSize = baseSize
        LayoutInflater.from(context).inflate(R.layout.item_bubble_view, this)
        iv_bubble = findViewById(R.id.iv_bubble)
        v_bubble_bg = findViewById(R.id.v_bubble_bg)
        iv_check = findViewById(R.id.iv_check)
    }

    /**
     * Keeping the visuals inside this override means any selection change, including the click
     * toggle in BubblingLayout, updates the background and check mark without extra calls.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // INVISIBLE keeps the hidden views in the layout, so the bubble's size does not change
        // when selection toggles.
        v_bubble_bg.setVisibility(if (selected) View.VISIBLE else View.INVISIBLE)
        iv_check.setVisibility(if (selected) View.VISIBLE else View.INVISIBLE)
        this.selected = selected
    }
}
