/*
 * Shows one filter group as a horizontal row of text items, at most one of them selected, and
 * reports selections as a one-key JSON string. bindGroup inflates a view for each TypeItem and can
 * preselect and report a default item. Clicks go through selectItem, while selectIndex and reset
 * change the selection from code. selectedIndex indexes both itemViews and items, which bindGroup
 * keeps in the same order, and every report goes through dispatchSelection to the listener set by
 * setOnFilterChangeListener.
 */
package com.velreren.video.child.npad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.home.viewmodel.SearchViewModel.TypeItem
import com.norvabex.cupid.R
import org.json.JSONObject
import logging.Logger

/**
 * 搜索筛选视图
 * 展示一个筛选组的筛选项
 */
class SearchFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 当前显示的筛选项列表
    private var items: List<TypeItem>? = null
    // 筛选项视图列表
    private val itemViews = mutableListOf<View>()
    // 当前选中的索引
    private var selectedIndex = -1
    // 筛选组的 key
    private var groupKey: String = ""
    // 筛选变化监听器
    private var listener: ((String) -> Unit)? = null

    /**
     * Items are laid out left to right; bindGroup adds a right margin to each one.
     */
    init {
        orientation = HORIZONTAL
    }

    /**
     * 选择指定位置的筛选项
     * @param index 筛选项索引
     * @param textView 筛选项文本视图
     * @param item 筛选项数据
     * @param itemView 筛选项容器视图
     */
    private fun selectItem(index: Int, textView: TextView, item: TypeItem, itemView: View) {
        // Restyles the previously selected view using selectedIndex before overwriting it; a value
        // of -1 skips this step. Clicks always notify the listener.
        val size = itemViews.size
        // 取消之前选中的项
        if (selectedIndex in 0..<size) {
            val previousView = itemViews[selectedIndex]
            val previousText = previousView.findViewById<TextView>(R.id.tv_filter_item_text)
            updateItemStyle(previousView, previousText, false)
        }
        selectedIndex = index
        updateItemStyle(itemView, textView, true)
        dispatchSelection(item)
    }

    /**
     * 分发选择事件给监听器
     * @param item 选中的筛选项数据
     */
    private fun dispatchSelection(item: TypeItem) {
        // Builds a single-entry object keyed by groupKey; for example, key "k" and typeValue "v"
        // send {"k":"v"}.
        val json = JSONObject()
        json.put(groupKey, item.typeValue)
        val jsonString = json.toString()

        Logger.info(TAG, "选择筛选: key=$groupKey, value=${item.typeValue}, typeName=${item.typeName}")
        listener?.invoke(jsonString)
    }

    /**
     * 更新筛选项样式
     * @param view 筛选项容器视图
     * @param textView 筛选项文本视图
     * @param selected 是否选中
     */
    private fun updateItemStyle(view: View, textView: TextView, selected: Boolean) {
        if (selected) {
            view.background = ContextCompat.getDrawable(context, R.drawable.bg_filter_item_selected)
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            textView.typeface = android.graphics.Typeface.DEFAULT_BOLD
        } else {
            view.background = null
            textView.setTextColor(ContextCompat.getColor(context, R.color.white_70))
            textView.typeface = android.graphics.Typeface.DEFAULT
        }
    }

    /**
     * 获取当前选中的 JSON 字符串
     * @return 选中的筛选值 JSON 字符串
     */
    fun getSelectedJson(): String {
        // Returns "" when there are no items or nothing is selected, for example after binding
        // with notify false.
        val currentItems = items ?: return ""
        val size = currentItems.size
        if (selectedIndex in 0..<size) {
            val item = currentItems[selectedIndex]
            val json = JSONObject()
            json.put(groupKey, item.typeValue)
            return json.toString()
        }
        return ""
    }

    /**
     * 重置为默认选中状态
     */
    fun reset() {
        // Selects the first item without notifying the listener; with no item views, the selection
        // is cleared to -1.
        if (itemViews.isNotEmpty()) {
            // 选中第一项（默认项）
            selectIndex(0, false)
            val currentItems = items
            if (!currentItems.isNullOrEmpty()) {
                selectedIndex = 0
                Logger.info(TAG, "筛选视图重置为默认状态: key=$groupKey, defaultValue=${currentItems[0].typeValue}")
            }
        } else {
            selectedIndex = -1
        }
    }

    /**
     * 设置筛选变化监听器
     * @param listener 筛选变化回调
     */
    fun setOnFilterChangeListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /**
     * 选择指定索引的筛选项
     * @param index 筛选项索引
     * @param notify 是否触发监听器
     */
    fun selectIndex(index: Int, notify: Boolean) {
        // Out-of-range indexes are ignored and leave the current selection untouched.
        if (index !in itemViews.indices) return
        val size = itemViews.size
        // 取消之前选中的项
        if (selectedIndex in 0..<size) {
            val view = itemViews[selectedIndex]
            val textView = view.findViewById<TextView>(R.id.tv_filter_item_text)
            updateItemStyle(view, textView, false)
        }
        selectedIndex = index
        val view = itemViews[index]
        val textView = view.findViewById<TextView>(R.id.tv_filter_item_text)
        updateItemStyle(view, textView, true)
        if (notify) {
            // Only notifies when the items list also covers the index, so notify true never
            // dispatches a missing item.
            val currentItems = items ?: return
            val itemCount = currentItems.size
            if (selectedIndex in 0..<itemCount) {
                dispatchSelection(currentItems[selectedIndex])
            }
        }
    }

    /**
     * 绑定筛选组数据
     * @param groupKey 筛选组的 key
     * @param newItems 筛选项列表
     * @param notify 是否选中默认项并触发监听器
     * @param defaultIndex 要选中的默认索引
     */
    fun bindGroup(groupKey: String, newItems: List<TypeItem>?, notify: Boolean, defaultIndex: Int) {
        // Old views and items are cleared before the null and empty checks, so binding null or an
        // empty list leaves an empty row.
        removeAllViews()
        itemViews.clear()
        items = newItems
        this.groupKey = groupKey
        if (newItems == null) return
        if (newItems.isEmpty()) {
            Logger.info(TAG, "筛选项为空，不显示筛选视图")
            return
        }
        // 重置选中索引
        selectedIndex = -1
        // A default is chosen only when notify is true and defaultIndex is in range. Example: with
        // 3 items and defaultIndex 2, item 2 is styled selected and reported; with defaultIndex 5,
        // or with notify false, nothing is selected.
        if (notify) {
            if (defaultIndex in newItems.indices) {
                selectedIndex = defaultIndex
            }
        }
        val size = newItems.size
        for (i in 0 until size) {
            val item = newItems[i]
            val typeName = item.typeName
            // Inflated without a parent, so the layout params of the item's root are ignored;
            // addView then gives the view LinearLayout's default params, which is why the cast
            // below succeeds.
            val view = LayoutInflater.from(context).inflate(R.layout.item_search_filter, null)
            val textView = view.findViewById<TextView>(R.id.tv_filter_item_text)
            textView.text = typeName
            // 设置选中样式
            updateItemStyle(view, textView, i == selectedIndex)
            val index = i
            // index and item are captured per iteration, so each click selects its own item.
            view.setOnClickListener {
                selectItem(index, textView, item, it)
            }
            itemViews.add(view)
            addView(view)
            val layoutParams =
                view.layoutParams as LinearLayout.LayoutParams
            layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dp32)
            view.layoutParams = layoutParams
        }

        // 如果需要触发监听器且有选中项，则触发
        if (notify) {
            val itemCount = newItems.size
            if (selectedIndex in 0..<itemCount) {
                dispatchSelection(newItems[selectedIndex])
            }
        }
    }

    companion object {
        private const val TAG = "SearchFilterView"
    }
}
