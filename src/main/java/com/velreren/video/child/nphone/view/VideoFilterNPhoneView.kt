/*
 * Builds a horizontal row of selectable filter tabs from a card's items and reports the chosen
 * item's filter type and character id to a single listener. bindCard rebuilds the row from
 * scratch, tracking the tabs in filterViews and the chosen position in selectedIndex. Tab clicks
 * and selectIndex both restyle through updateTabStyle, which builds a fresh tinted background each
 * time. Colors and corner radius come from resources, overridden by XML attributes read once
 * during construction. Tab clicks, and bindCard when shouldSelect is true, notify the listener,
 * while selectIndex only changes the look.
 */
package com.velreren.video.child.nphone.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import logging.Logger2
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

class VideoFilterNPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the item, the filter type and the character id as strings. It is null until
     * setFilterListener is called, and until then selections are not reported.
     */
    private var filterListener: ((_B, String, String) -> Unit)? = null
    /**
     * Holds only the tabs actually added, so its positions match bItems only when every item has a
     * title.
     */
    private val filterViews = mutableListOf<View>()
    /**
     * -1 means nothing is selected. bindCard and the click handlers store a bItems position here,
     * while selectIndex stores a filterViews position.
     */
    private var selectedIndex = -1
    /**
     * Fallback character id used when an item's click data has none. Set it before bindCard so
     * that the initial notification can use it.
     */
    private var selectedCharacterId: String = ""
    
    // 样式属性
    private var selectedTextColor: Int = ContextCompat.getColor(context, com.velreren.video.child.R.color.qy_resource_black_primary_a)
    private var normalTextColor: Int = ContextCompat.getColor(context, com.velreren.video.child.R.color.qy_resource_skin_primary_b)
    private var selectedBgColor: Int = ContextCompat.getColor(context, com.velreren.video.child.R.color.qy_resource_yellow_primary)
    private var normalBgColor: Int = ContextCompat.getColor(context, com.velreren.video.child.R.color.qy_resource_white_a)
    private var cornerRadius: Float = resources.getDimension(com.velreren.video.child.R.dimen.qy_resource_reserve_by)

    init {
        orientation = HORIZONTAL
        readStyleAttributes(attrs, defStyleAttr)
    }

    private fun readStyleAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Each getColor or getDimension call falls back to the default above when the attribute is
        // absent.
        val typedArray = context.obtainStyledAttributes(attrs, com.velreren.video.child.R.styleable.VideoFilterNPhoneView, defStyleAttr, 0)
        
        selectedTextColor = typedArray.getColor(
            com.velreren.video.child.R.styleable.VideoFilterNPhoneView_selected_text_color,
            selectedTextColor
        )
        normalTextColor = typedArray.getColor(
            com.velreren.video.child.R.styleable.VideoFilterNPhoneView_normal_text_color,
            normalTextColor
        )
        selectedBgColor = typedArray.getColor(
            com.velreren.video.child.R.styleable.VideoFilterNPhoneView_selected_bg_color,
            selectedBgColor
        )
        normalBgColor = typedArray.getColor(
            com.velreren.video.child.R.styleable.VideoFilterNPhoneView_normal_bg_color,
            normalBgColor
        )
        cornerRadius = typedArray.getDimension(
            com.velreren.video.child.R.styleable.VideoFilterNPhoneView_corner_radius,
            cornerRadius
        )
        
        // Recycling must come after the last read, since the TypedArray cannot be used afterwards.
        typedArray.recycle()
    }

    /**
     * Read only when a selection is reported, so a later call affects the next click and not
     * earlier notifications.
     */
    fun setCharacterId(characterId: String) {
        selectedCharacterId = characterId
    }

    fun setFilterListener(listener: (_B, String, String) -> Unit) {
        this.filterListener = listener
    }

    fun bindCard(card: Card, shouldSelect: Boolean, selectedIndex: Int) {
        // Old tabs are cleared first, so a card with null or empty bItems leaves an empty row
        // rather than stale tabs.
        removeAllViews()
        filterViews.clear()
        
        // 检查 bItems 是否为空，如果为空则不显示筛选视图
        if(card.bItems==null){
            return
        }
        val bItems = card.bItems
        if (bItems.isEmpty()) {
            Logger2.debug("VideoFilterNPhoneView", "筛选项为空，不显示筛选视图")
            return
        }
        
        // 初始化选中索引：如果指定了有效的索引，使用它；否则默认都没有选中
        this.selectedIndex = -1
        // shouldSelect=false or an out-of-range index leaves nothing selected, e.g.
        // selectedIndex=5 with 3 items stays -1.
        if (shouldSelect && selectedIndex >= 0 && selectedIndex < bItems.size) {
            this.selectedIndex = selectedIndex
        }

        bItems.forEachIndexed { index, item ->
            val textName = item.meta?.firstOrNull()?.text
            // Items without a first meta text get no tab, but each click handler keeps its bItems
            // position. For example, items [A, untitled, C] give two tabs that store 0 and 2.
            if (textName != null) {
                // The tab is inflated with a null parent, so its root layout params are dropped
                // until addView supplies default ones.
                val tabView = LayoutInflater.from(context).inflate(
                    com.velreren.video.child.R.layout.view_select_tab,
                    null
                )
                val tabText = tabView.findViewById<TextView>(com.velreren.video.child.R.id.tabText)
                tabText.text = textName

                // 设置默认样式
                updateTabStyle(tabView, tabText, index == this.selectedIndex)

                // 设置点击事件
                tabView.setOnClickListener {
                    // 取消之前选中的视图
                    for (previousSelectedView in filterViews) {
                        // Every tab is cleared rather than only the previous one, so only the
                        // clicked tab stays highlighted.
                        val previousText = previousSelectedView.findViewById<TextView>(com.velreren.video.child.R.id.tabText)
                        updateTabStyle(previousSelectedView, previousText, false)
                    }
                    
                    // 更新当前选中索引
                    this.selectedIndex = index
                    
                    // 设置当前选中的样式
                    updateTabStyle(tabView, tabText, true)

                    // Each click notifies, including a click on the tab that is already selected.
                    notifyFilterSelected(item)
                }

                filterViews.add(tabView)
                addView(tabView)
                // addView assigned LinearLayout params, which makes this cast valid; the right
                // margin spaces the tabs apart.
                val params = tabView.layoutParams as LayoutParams
                params.rightMargin = resources.getDimensionPixelSize(com.velreren.video.child.R.dimen.qy_resource_reserve_h)
                tabView.layoutParams = params
            }
        }
        
        // 只有在 shouldSelect 为 true 时才通知监听器，否则不通知
        if (shouldSelect && bItems.isNotEmpty() && this.selectedIndex >= 0 && this.selectedIndex < bItems.size) {
            // This runs after all tabs are built, so the listener fires for the initial selection
            // only when shouldSelect was true and the index was in range.
            notifyFilterSelected(bItems[this.selectedIndex])
        }
    }

    fun selectIndex(index: Int) {
        // The bounds check uses filterViews. Unlike a click, this restyles only the old and new
        // tabs and never notifies the listener.
        if (index < 0 || index >= filterViews.size) return
        
        // 取消之前选中的视图
        if (selectedIndex in 0 until filterViews.size) {
            val previousSelectedView = filterViews[selectedIndex]
            val previousText = previousSelectedView.findViewById<TextView>(com.velreren.video.child.R.id.tabText)
            updateTabStyle(previousSelectedView, previousText, false)
        }
        
        // 更新当前选中索引
        selectedIndex = index
        
        // 设置当前选中的样式
        val selectedView = filterViews[index]
        val selectedText = selectedView.findViewById<TextView>(com.velreren.video.child.R.id.tabText)
        updateTabStyle(selectedView, selectedText, true)
    }

            /**
             * Selected and unselected tabs differ in shape resource, fill color, text color and
             * weight.
             */
            private fun updateTabStyle(container: View, textView: TextView, selected: Boolean) {
        if (selected) {
            container.background = createTabBackground(com.velreren.video.child.R.drawable.feature_tag_bg_leftbar, selectedBgColor)
            textView.setTextColor(selectedTextColor)
            textView.typeface = Typeface.DEFAULT_BOLD
        } else {
            container.background = createTabBackground(com.velreren.video.child.R.drawable.feature_tag_bg_rightbar, normalBgColor)
            textView.setTextColor(normalTextColor)
            textView.typeface = Typeface.DEFAULT
        }
    }
    
    private fun createTabBackground(shapeResId: Int, fillColor: Int): Drawable? {
        // mutate() gives this drawable its own state, so setColor does not tint other users of the
        // same resource. Drawables that are not a GradientDrawable are returned untinted.
        val drawable = ContextCompat.getDrawable(context, shapeResId)?.mutate()
        if (drawable is GradientDrawable) {
            drawable.setColor(fillColor)
            drawable.cornerRadius = cornerRadius
        }
        return drawable
    }

    private fun notifyFilterSelected(item: _B) {
        // Items without a click_event report nothing, even though their tab was restyled.
        val event = item.click_event
        if (event != null) {
            val data = event.data
            // A missing data or filter_type falls back to "new", and a missing character_qipuId
            // falls back to selectedCharacterId. For example, no data after setCharacterId("c1")
            // reports ("new", "c1").
            val data_type = data?.filter_type ?: "new"
            // 使用 selectedCharacterId（如果 event.data 中没有获取到）
            val character_qipuId = data?.character_qipuId ?: selectedCharacterId
            Logger2.debug("VideoFilterNPhoneView", "选择筛选: filterType=$data_type, characterId=$character_qipuId")
            filterListener?.invoke(item, data_type.toString(), character_qipuId.toString())
        }
    }

    /**
     * Returns -1 when nothing is selected.
     */
    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    companion object
}
