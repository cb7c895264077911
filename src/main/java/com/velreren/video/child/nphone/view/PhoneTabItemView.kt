/*
 * Renders one tab with two icon slots, a title and a message-count badge. bindItem stores the
 * item, loads the icons and then sets isSelected to false, which runs the overridden setSelected.
 * That override re-derives the background, icon visibility, title text and text style from the
 * stored item and the two cached colors. setTextColors only updates the cached colors, so the
 * change shows on the next setSelected call. The badge is shown or hidden on its own, and its
 * exposure pingback is sent at most once per view instance.
 */
package com.velreren.video.child.nphone.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import logging.Logger2
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import app.ui.binding.TagItemBinding

class PhoneTabItemView(context: Context) : FrameLayout(context) {
    private val binding = TagItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var item: _B? = null
    /**
     * Cached title colors used by setSelected; set from resources in init and replaced by
     * setTextColors.
     */
    private var normalTextColor: Int = 0
    private var selectedTextColor: Int = 0

    // 标记是否已发送消息小角标曝光pingback
    private var messageBadgeShown: Boolean = false

    companion object {
        private const val TAG = "PhoneTabItemView"
    }

    /**
     * These resource colors stay in use until setTextColors supplies parsed ones, and the same
     * pair is restored when parsing fails.
     */
    init {
        // Initialize with default colors from colors.xml as fallback
        normalTextColor = resources.getColor(R.color.qy_resource_skin_tertiary_primary)
        selectedTextColor = resources.getColor(R.color.qy_resource_white_b)
    }

    fun getItem(): _B? {
        return item
    }

    /**
     * 隐藏消息小角标
     */
    fun hideMessageBadge() {
        Logger2.debug(TAG, "[MessageBadge] PhoneTabItemView.hideMessageBadge, tabId=${item?._id}")
        
        // 隐藏tagView
        binding.tagView.visibility = View.GONE
        
    }

    /**
     * 检查tagView是否可见
     */
    fun isMessageBadgeVisible(): Boolean {
        // Reflects what the show and hide methods set, e.g. false after hideMessageBadge or after
        // showMessageBadge with count<=0.
        return binding.tagView.visibility == View.VISIBLE
    }

    fun bindItem(item: _B) {
        this.item = item
        // Both slots read the same click_event icon, so they are either both loaded or both
        // cleared.
        val smallIconUrl = item.click_event?.icon
        val bigIconUrl = item.click_event?.icon

        // Check if icon URLs are valid
        val isSmallUrlEmpty = smallIconUrl == null || smallIconUrl.isEmpty()
        val isBigUrlEmpty = bigIconUrl == null || bigIconUrl.isEmpty()
        
        // An empty or missing URL clears the slot to transparent and hides it. The setSelected
        // call at the end recomputes visibility from the same URL, so a present URL can make a
        // slot visible again.
        if (!isSmallUrlEmpty) {
            binding.leftImage.setImageUrl(smallIconUrl)
        } else {
            Logger2.warn(TAG, "Small tab icon URL is empty for id: ${item._id}")
            binding.leftImage.setImageResource(android.R.color.transparent)
            binding.leftImage.visibility = View.GONE
        }
        if (!isBigUrlEmpty) {
            binding.rightImage.setImageUrl(bigIconUrl)
        } else {
            Logger2.warn(TAG, "Big tab icon URL is empty for id: ${item._id}")
            binding.rightImage.setImageResource(android.R.color.transparent)
            binding.rightImage.visibility = View.GONE
        }

        // Assigning isSelected runs the overridden setSelected, which fills the title and applies
        // unselected styling. Without it a freshly bound tab would keep the text and style of its
        // previous item.
        isSelected = false
    }

    /**
     * Sets the text colors for normal and selected states
     * @param textColor Hex color string for normal state (e.g. "#FF0000")
     * @param textSelectColor Hex color string for selected state (e.g. "#00FF00")
     */
    fun setTextColors(textColor: String, textSelectColor: String) {
        // Check if color strings are empty
        if (textColor.isEmpty() || textSelectColor.isEmpty()) {
            // Both strings must be non-empty; otherwise neither color changes.
            Logger2.warn(TAG, "Text color or selected color is empty")
            return
        }
        
        // Color.parseColor throws IllegalArgumentException on malformed input such as "#12". The
        // catch then resets both colors to the resource defaults, even if only one string was
        // malformed.
        try {
            this.normalTextColor = Color.parseColor(textColor)
            this.selectedTextColor = Color.parseColor(textSelectColor)
        } catch (e: Exception) {
            // If parsing fails, use default colors
            this.normalTextColor = resources.getColor(R.color.qy_resource_skin_tertiary_primary)
            this.selectedTextColor = resources.getColor(R.color.qy_resource_white_b)
        }
    }

    /**
     * 显示消息小角标
     * 当count>0时，强制显示红点并发送pingback（首次）
     */
    fun showMessageBadge(count: Int, countText: String) {
        Logger2.debug(TAG, "[MessageBadge] PhoneTabItemView.showMessageBadge: count=$count, text=$countText, tabId=${item?._id}")
        // A positive count shows the badge with countText, and zero or negative hides it. For
        // example, count=0 hides the badge even when countText is non-empty.
        if (count > 0) {
            // 首次显示消息小角标时发送pingback
            if (!messageBadgeShown) {
                PingbackHelper.sendBlock(
                    BabelStatics().setRseat("bottom_navigation_bar"),
                    "dhw_my_info_number")
                messageBadgeShown = true
            }
            
            // 强制显示tagView
            binding.tagView.visibility = View.VISIBLE
            binding.tagView.text = countText
            Logger2.debug(TAG, "[MessageBadge] 红点设置为 VISIBLE, 文本=$countText")
        } else {
            binding.tagView.visibility = View.GONE
            Logger2.debug(TAG, "[MessageBadge] count<=0, 红点设置为 GONE")
        }
    }

    override fun setSelected(selected: Boolean) {
        // super keeps the View selected state for drawable states. The rest redraws from item,
        // which is null before bindItem, leaving both icons hidden and the title empty.
        super.setSelected(selected)
        val container: View = binding.container
        val leftImage: ImageView = binding.leftImage
        val rightImage: ImageView = binding.rightImage
        val titleText: TextView = binding.titleText

        // 1. 设置容器背景
        if (selected) {
            // A selected tab gets the rounded drawable, and an unselected one gets a transparent
            // background.
            container.background = ContextCompat.getDrawable(context, R.drawable.round_background)
        } else {
            container.setBackgroundColor(Color.TRANSPARENT)
        }

        // 2. 根据选中状态切换图标
        val smallIconUrl = item?.click_event?.icon
        val bigIconUrl = item?.click_event?.icon
        val shouldShowSmallIcon = smallIconUrl != null && smallIconUrl.isNotEmpty()
        val shouldShowBigIcon = bigIconUrl != null && bigIconUrl.isNotEmpty()
        
        // A selected tab shows only rightImage and an unselected one only leftImage. Each is shown
        // only when the icon URL is non-empty, and both checks read the same URL.
        if (selected) {
            // 选中状态: 显示大图标
            rightImage.visibility = if (shouldShowSmallIcon) View.VISIBLE else View.GONE
            leftImage.visibility = View.GONE
        } else {
            // 未选中状态: 显示小图标
            rightImage.visibility = View.GONE
            leftImage.visibility = if (shouldShowBigIcon) View.VISIBLE else View.GONE
        }

        // 3. 设置文字
        titleText.text = item?.txt

        // 4. 设置选中/默认文字样式
        if (selected) {
            // Only color and weight differ between the two states. Both branches set the same size
            // from qy_resource_reserve_ci, applied as raw pixels through COMPLEX_UNIT_PX so it is
            // not scaled a second time.
            titleText.setTextColor(selectedTextColor)
            titleText.setTypeface(null, Typeface.BOLD)
            titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, 
                resources.getDimensionPixelSize(R.dimen.qy_resource_reserve_ci).toFloat()
            )
        } else {
            titleText.setTextColor(normalTextColor)
            titleText.setTypeface(null, Typeface.NORMAL)
            titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, 
                resources.getDimensionPixelSize(R.dimen.qy_resource_reserve_ci).toFloat()
            )
        }
    }
}
