/*
 * Builds a horizontal row of selectable filter chips from a Card's bItems and reports the chosen
 * entry to a listener as (item, filterType, characterId). Colours and corner radius start from
 * resources, can be overridden by XML attributes in init, and are applied to each chip through
 * updateItemStyle and createBackground. setCard rebuilds the whole row and may fire the listener
 * once for the initial selection, so setFilterListener must be called first if that event matters.
 * Each click then restyles every chip and notifies again.
 */
package com.velreren.video.child.npad.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velreren.video.child.R
import logging.Logger
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

/**
 * 视频筛选视图
 * 筛选项列表，支持点击切换
 *
 * 该类仅包含 UI，具体的筛选逻辑/列表联动请在使用方通过回调实现。
 */
class VideoFilterNPadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var selectedTextColor = ContextCompat.getColor(context, R.color.video_filter_text_selected)
    private var unselectedTextColor = ContextCompat.getColor(context, R.color.video_filter_text_unselected)
    private var selectedBgColor = ContextCompat.getColor(context, R.color.video_filter_bg_selected)
    private var unselectedBgColor = ContextCompat.getColor(context, R.color.video_filter_bg_unselected)
    private var cornerRadius = resources.getDimension(R.dimen.home_card_filter_video_marginLeft)

    private val filterViews = mutableListOf<View>()
    /**
     * Index into card.bItems, not into filterViews; -1 means nothing is selected.
     */
    private var selectedIndex = -1
    private var characterId = ""

    /** 选中项变更回调：(选中的 _B, filterType, characterId) */
    private var onFilterChanged: ((_B, String, String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        // Values from XML or the default style override the resource colours read above; recycle
        // returns the TypedArray once reading is done.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VideoFilterNPadView, defStyleAttr, 0)
        selectedTextColor = ta.getColor(
            R.styleable.VideoFilterNPadView_filterSelectedTextColor, selectedTextColor
        )
        unselectedTextColor = ta.getColor(
            R.styleable.VideoFilterNPadView_filterUnselectedTextColor, unselectedTextColor
        )
        selectedBgColor = ta.getColor(
            R.styleable.VideoFilterNPadView_filterSelectedBackgroundColor, selectedBgColor
        )
        unselectedBgColor = ta.getColor(
            R.styleable.VideoFilterNPadView_filterUnselectedBackgroundColor,
            unselectedBgColor
        )
        cornerRadius = ta.getDimension(
            R.styleable.VideoFilterNPadView_filterShapeCornerRadius, cornerRadius
        )
        ta.recycle()
    }

    fun setFilterListener(listener: (_B, String, String) -> Unit) {
        onFilterChanged = listener
    }

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * 设置筛选卡片数据。
     *
     * @param card 筛选卡片 Card，使用其 b_items
     * @param initialSell 是否设置初始选中
     * @param sellIndex 初始选中索引，-1 不设置
     */
    fun setCard(card: Card, initialSell: Boolean, sellIndex: Int) {
        // The old row is removed before the null and empty checks, so a card without items leaves
        // the view empty.
        removeAllViews()
        filterViews.clear()
        val children = card.bItems ?: return
        if (children.isEmpty()) {
            Logger.debug("VideoFilterNPadView", "筛选项为空，不显示筛选视图")
            return
        }
        selectedIndex = -1
        // If initialSell is false or sellIndex is out of range (for example 5 with three entries),
        // nothing is selected and no initial event is sent.
        if (initialSell && sellIndex >= 0 && sellIndex < children.size) {
            selectedIndex = sellIndex
        }
        children.forEachIndexed { index, item ->
            val meta = item.meta?.firstOrNull()
            // Entries without first meta text get no chip but keep their index, so if entry 1 is
            // skipped, the two chips map to indices 0 and 2.
            val text = meta?.text ?: return@forEachIndexed
            // Inflated without a parent, so addView assigns default LinearLayout.LayoutParams,
            // which is what makes the cast below valid; reassigning them applies the margin.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_video_filter_npad, null)
            val tvFilter = itemView.findViewById<TextView>(R.id.tv_filter)
            tvFilter.text = text
            updateItemStyle(itemView, tvFilter, index == selectedIndex)
            itemView.setOnClickListener {
                // Every chip, including the clicked one, is reset before the clicked chip is
                // highlighted; clicking the current chip again still notifies the listener.
                filterViews.forEach { oldView ->
                    updateItemStyle(oldView, oldView.findViewById(R.id.tv_filter), false)
                }
                selectedIndex = index
                updateItemStyle(it, tvFilter, true)
                notifyFilterChanged(item)
            }
            filterViews.add(itemView)
            addView(itemView)
            (itemView.layoutParams as LayoutParams).apply {
                rightMargin = resources.getDimensionPixelSize(R.dimen.item_card_margin)
            }.also { itemView.layoutParams = it }
        }
        // Runs after all chips exist, and fires even when the selected entry was skipped for
        // missing text.
        if (initialSell && selectedIndex in children.indices) {
            notifyFilterChanged(children[selectedIndex])
        }
    }

    private fun notifyFilterChanged(item: _B) {
        // Without a click_event there is no callback at all; a missing filter_type becomes "new",
        // and a missing character_qipuId falls back to the characterId field.
        val clickEvent = item.click_event ?: return
        val data = clickEvent.data
        val type = data?.filter_type ?: "new"
        val qipuId = data?.character_qipuId ?: characterId
        Logger.debug("VideoFilterNPadView", "选择筛选: filterType=$type, characterId=$qipuId")
        onFilterChanged?.invoke(item, type, qipuId)
    }

    private fun updateItemStyle(view: View, tv: TextView, selected: Boolean) {
        if (selected) {
            view.background = createBackground(R.drawable.shape_video_filter_selected, selectedBgColor)
            tv.setTextColor(selectedTextColor)
            tv.typeface = android.graphics.Typeface.DEFAULT_BOLD
        } else {
            view.background = createBackground(R.drawable.shape_video_filter_unselected, unselectedBgColor)
            tv.setTextColor(unselectedTextColor)
            tv.typeface = android.graphics.Typeface.DEFAULT
        }
    }

    private fun createBackground(resId: Int, color: Int): Drawable? =
        ContextCompat.getDrawable(context, resId)?.mutate()?.also { drawable ->
            if (drawable is GradientDrawable) {
                drawable.setColor(color)
                drawable.cornerRadius = cornerRadius
            }
        }
}
