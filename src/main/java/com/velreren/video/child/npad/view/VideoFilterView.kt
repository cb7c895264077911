/*
 * Shows a Card's filter entries as a horizontal row of tappable chips, highlighting one at a time
 * with a drawable background and bold white text. With its default arguments, setCard rebuilds the
 * row and immediately selects and reports the first entry. setFilterListener and setCharacterId
 * must therefore be called before setCard for that first report to arrive and carry the id. Each
 * click restyles the chips and passes the entry, its filter type and a character id to the
 * listener.
 */
package com.velreren.video.child.npad.view

import android.content.Context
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
 * 选中：选中背景，白色粗体文字
 * 未选中：无背景，普通文字
 */
class VideoFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var filterListener: ((item: _B, filterType: String, characterId: String) -> Unit)? = null
    private val filterViews = mutableListOf<View>()
    private var selectedIndex = -1
    /**
     * Fallback id used by notifySelection when the entry's data has no character_qipuId.
     */
    private var characterId = ""

    init {
        orientation = HORIZONTAL
    }

    fun setCharacterId(id: String) {
        characterId = id
    }

    fun setFilterListener(listener: (item: _B, filterType: String, characterId: String) -> Unit) {
        filterListener = listener
    }

    /**
     * With the defaults initialSell=true and sellIndex=0, entry 0 is highlighted and reported as
     * soon as the row is built.
     */
    fun setCard(card: Card, initialSell: Boolean = true, sellIndex: Int = 0) {
        removeAllViews()
        filterViews.clear()
        val children = card.bItems ?: return
        if (children.isEmpty()) {
            Logger.debug("VideoFilterView", "筛选项为空，不显示筛选视图")
            return
        }
        selectedIndex = -1
        if (initialSell && sellIndex >= 0 && sellIndex < children.size) {
            selectedIndex = sellIndex
        }
        children.forEachIndexed { index, item ->
            val meta = item.meta?.firstOrNull()
            // Entries without first meta text are skipped but keep their bItems index, so
            // selectedIndex counts entries, not chips.
            val text = meta?.text ?: return@forEachIndexed
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_video_filter, null).apply {
                val tvFilter = findViewById<TextView>(R.id.tv_filter)
                tvFilter.text = text
                updateItemStyle(this, tvFilter, index == selectedIndex)
                setOnClickListener {
                    filterViews.forEach { oldView ->
                        if (oldView !== this) updateItemStyle(oldView, oldView.findViewById(R.id.tv_filter), false)
                    }
                    selectedIndex = index
                    updateItemStyle(this, tvFilter, true)
                    notifySelection(item)
                }
            }
            filterViews.add(itemView)
            addView(itemView)
            (itemView.layoutParams as LayoutParams).apply {
                rightMargin = resources.getDimensionPixelSize(R.dimen.item_card_margin)
            }.also { itemView.layoutParams = it }
        }
        if (initialSell && selectedIndex in children.indices) {
            notifySelection(children[selectedIndex])
        }
    }

    private fun notifySelection(item: _B) {
        val clickEvent = item.click_event ?: return
        // Without a click_event no callback is made; filter_type defaults to "new".
        val type = clickEvent.data?.filter_type ?: "new"
        val qipuId = clickEvent.data?.character_qipuId ?: characterId
        Logger.debug("VideoFilterView", "选择筛选: filterType=$type, characterId=$qipuId")
        filterListener?.invoke(item, type, qipuId)
    }

    private fun updateItemStyle(view: View, textView: TextView, isSelected: Boolean) {
        if (isSelected) {
            view.background = ContextCompat.getDrawable(context, R.drawable.video_filter_item_bg_selected)
            textView.apply {
                setTextColor(ContextCompat.getColor(context, com.norvabex.cupid.R.color.white))
                typeface = android.graphics.Typeface.DEFAULT_BOLD
            }
        } else {
            // Unselected chips lose their background entirely rather than getting an unselected
            // drawable.
            view.background = null
            textView.apply {
                setTextColor(ContextCompat.getColor(context, R.color.video_filter_text_normal))
                typeface = android.graphics.Typeface.DEFAULT
            }
        }
    }
}
