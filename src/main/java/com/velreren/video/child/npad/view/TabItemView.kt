/*
 * Renders one bottom-navigation tab as a text label plus two icon slots: rightImage holds the
 * larger icon shown while selected, and leftImage holds the small one. bindItem stores the _B,
 * loads both URLs and then calls setSelected(false). Every later setSelected call works out which
 * slot is visible from that stored item, so bindItem must run before icons or the label appear.
 * setTextColors only updates fields that setSelected reads, so new colours take effect on the next
 * selection change. The badge methods toggle secondText independently of selection.
 */
package com.velreren.video.child.npad.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.DoubleImageBinding
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import logging.Logger
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper

/**
 * Custom view for bottom navigation tab items.
 *
 * Displays two types of images:
 * 1. Big tab icon (icon_bigger) - Shown when selected
 * 2. Small tab icon (icon) - Shown otherwise
 *
 * Handles selection state and updates visibility accordingly, and shows a message badge.
 */
class TabItemView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    private val binding: DoubleImageBinding = DoubleImageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Defaults used until setTextColors parses valid strings, and also the fallback when parsing
     * fails.
     */
    private var textColor: Int =                       context.resources.getColor(R.color.tab_text_normal)
    private var textSelectColor: Int = context.resources.getColor(R.color.tab_text_selected)
    var item: _B? = null
        private set
    /**
     * Set on the first positive count and cleared nowhere in this class, so the pingback in
     * showMessageBadge is sent at most once per view instance.
     */
    private var badgeShown: Boolean = false

    companion object {
        private const val TAG = "TabItemView"
    }

    fun bindItem(item: _B) {
        this.item = item
        
        val smallImageUrl = item.click_event?.icon
        val bigImageUrl = item.click_event?.icon_bigger
        // An empty URL clears the slot's image and hides it; setSelected at the end recomputes
        // visibility from the same URLs anyway.
        if (!smallImageUrl.isNullOrEmpty()) {
            binding.leftImage.setImageUrl(smallImageUrl)
        } else {
            Logger.warn(TAG, "Small tab icon URL is empty for id: ${item._id}")
            binding.leftImage.setImageResource(android.R.color.transparent)
            binding.leftImage.setVisibility(View.GONE)
        }
        if (!bigImageUrl.isNullOrEmpty()) {
            binding.rightImage.setImageUrl(bigImageUrl)
        } else {
            Logger.warn(TAG, "Big tab icon URL is empty for id: ${item._id}")
            binding.rightImage.setImageResource(android.R.color.transparent)
            binding.rightImage.setVisibility(View.GONE)
        }

        setSelected(false)
    }

    fun setTextColors(textColor: String, textSelectColor: String) {
        // Both strings must be non-empty; otherwise the current colours stay unchanged.
        if (textColor.isEmpty() || textSelectColor.isEmpty()) {
            Logger.warn(TAG, "Text color or selected color is empty")
            return
        }
        try {
            this.textColor = Color.parseColor(textColor)
            this.textSelectColor = Color.parseColor(textSelectColor)
        } catch (e: Exception) {
            this.textColor = context.resources.getColor(R.color.tab_text_normal)
            this.textSelectColor = context.resources.getColor(R.color.tab_text_selected)
        }
    }

    fun showMessageBadge(count: Int, countText: String) {
        Logger.debug(TAG, "[MessageBadge] TabItemView showMessageBadge: count=$count, countText=$countText, tabId=${item?._id}")
        // A count of zero or less hides the badge; a positive count shows countText exactly as
        // passed, so any formatting of large numbers is left to the caller.
        if (count > 0) {
            if (!badgeShown) {
                PingbackHelper.sendBlock(BabelStatics().setRseat("bottom_navigation_bar"),
                    "dhw_my_info_number")
                badgeShown = true
            }
            binding.secondText.text = countText
            binding.secondText.setVisibility(View.VISIBLE)
            Logger.debug(TAG, "[MessageBadge] TabItemView 红点已设置为可见，text=$countText")
        } else {
            binding.secondText.setVisibility(View.GONE)
            Logger.debug(TAG, "[MessageBadge] TabItemView 红点已隐藏，count=0")
        }
    }

    fun hideMessageBadge() {
        Logger.debug(TAG, "[MessageBadge] TabItemView hideMessageBadge")
        binding.secondText.setVisibility(View.GONE)
    }

    fun isMessageBadgeVisible(): Boolean {
        return binding.secondText.getVisibility() == View.VISIBLE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        
        // The big icon shows only when selected and its URL exists, and the small icon shows
        // whenever the big one doesn't and its URL exists. For example, selected with an empty
        // icon_bigger but a small icon gives showBigIcon false and showSmallIcon true, so the
        // small icon stays. With no item, both slots hide and the label is cleared.
        val hasBigIcon = !item?.click_event?.icon_bigger.isNullOrEmpty()
        val hasSmallIcon = !item?.click_event?.icon.isNullOrEmpty()
        val showBigIcon = selected && hasBigIcon
        val showSmallIcon = !showBigIcon && hasSmallIcon
        
        binding.rightImage.setVisibility(if (showBigIcon) View.VISIBLE else View.GONE)
        binding.leftImage.setVisibility(if (showSmallIcon) View.VISIBLE else View.GONE)
        binding.firstText.text = item?.txt
        if (selected) {
            binding.firstText.setTextColor(textSelectColor)
            binding.firstText.setTypeface(null, Typeface.BOLD)
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            binding.firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.tab_text_size_selected).toFloat())
        } else {
            binding.firstText.setTextColor(textColor)
            binding.firstText.setTypeface(null, Typeface.NORMAL)
            binding.firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.tab_text_size_normal).toFloat())
        }
    }
}
