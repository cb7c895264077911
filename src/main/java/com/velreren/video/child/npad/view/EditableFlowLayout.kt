/*
 * Shows a list of string tags as inflated child views packed left to right into rows, wrapping
 * when the inner width runs out and stopping after a row cap. setTags and removeTag rebuild every
 * child from the tags list. onMeasure then groups the children into FlowRow objects held in rows,
 * and onLayout places each row and hides children past visibleCount, so layout depends on the
 * state left by the latest measure pass. Taps on a tag or its delete icon go through the companion
 * handlers, which call the listeners and, when deleting, remove the tag and rebuild the views.
 */
package com.velreren.video.child.npad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.video.upload.R
import logging.Logger

/**
 * 可编辑的流式标签布局
 */
class EditableFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // ========== 接口定义 ==========
    interface OnTagDeleteListener {
        fun onTagDelete(tag: String, position: Int)
    }

    interface OnTagClickListener {
        fun onTagClick(tag: String, position: Int)
    }

    // ========== 内部行类 ==========
    private inner class FlowRow {
        /**
         * Holds the children measured into one row; maxHeight sets the row's height and the
         * vertical centering of shorter children.
         */
        private val views = ArrayList<View>()
        private var totalWidth = 0
        private var maxHeight = 0

        fun addView2(view: View) {
            views.add(view)
            totalWidth += view.measuredWidth
            maxHeight = Math.max(maxHeight, view.measuredHeight)
        }

        fun getMaxHeight(): Int = maxHeight
        fun getViewCount(): Int = views.size

        /**
         * Each child is centred vertically in the row: with maxHeight 40 a 30 px child gets
         * viewTop = top + 5. The next child starts after this child's width plus
         * horizontalSpacing.
         */
        fun layoutViews(left: Int, top: Int) {
            var currentLeft = left
            for (view in views) {
                val viewWidth = view.measuredWidth
                val viewHeight = view.measuredHeight
                val viewTop = top + (maxHeight - viewHeight) / 2
                view.layout(
                    currentLeft,
                    viewTop,
                    currentLeft + viewWidth,
                    viewTop + viewHeight
                )
                currentLeft += viewWidth + horizontalSpacing
            }
        }
    }

    // ========== 变量定义 ==========
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private val rows = ArrayList<FlowRow>()
    private var currentRow: FlowRow? = null
    private var currentRowWidth = 0
    /**
     * addRow refuses to start another row once rows holds this many; the default is 3.
     */
    private var maxRows = 3
    /**
     * Set by addRow when the row cap is reached; addTag refuses tags while it is set, and
     * removeAllViews clears it.
     */
    private var full = false
    private var availableHeight = 0
    /**
     * Number of children placed into rows by the last onMeasure; onLayout hides every child from
     * this index on.
     */
    private var visibleCount = 0

    private var deleteMode = false
    /**
     * Child views are rebuilt from this list in order, so child i shows tags[i] and click
     * positions index into it.
     */
    private var tags = ArrayList<String>()
    private var deleteListener: OnTagDeleteListener? = null
    private var clickListener: OnTagClickListener? = null

    // ========== 构造函数 ==========
    init {
        val resources = context.resources
        // Default spacings come from dimension resources; the setters below replace them.
        horizontalSpacing = resources.getDimensionPixelSize(R.dimen.dimen_15dp)
        verticalSpacing = resources.getDimensionPixelSize(R.dimen.dimen_8dp)
    }

    // ========== 方法定义 ==========

    /**
     * 添加标签
     */
    private fun addTag(tag: String) {
        // Skips the tag while a measure pass has marked the layout full and no rebuild has cleared
        // the flag.
        if (full) {
            Logger.log("EditableFlowLayout", "添加标签失败，没有更多空间")
            return
        }

        val inflater = LayoutInflater.from(context)
        val tagView = inflater.inflate(R.layout.item_video_tag, this, false)

        val tagText = tagView.findViewById<TextView>(R.id.tagTitle)
        // The delete icon is found by a raw resource id; its visibility follows deleteMode at the
        // time of inflation.
        val deleteIcon = tagView.findViewById<ImageView>(2131363698)

        tagText.text = tag
        deleteIcon.visibility = if (deleteMode) VISIBLE else GONE

        // Captured before addView, so the value equals this tag's index in tags, because children
        // are added in list order.
        val index = childCount
        tagView.setOnClickListener {
            onTagItemClick(index, this, it)
        }
        deleteIcon.setOnClickListener {
            onTagDeleteClick(index, this, it)
        }

        addView(tagView)
    }

    /**
     * 添加新行
     */
    private fun addRow(): Boolean {
        // Closes the current row by pushing it into rows before deciding whether another row may
        // start.
        currentRow?.let { rows.add(it) }

        // With maxRows 3, the call that pushes the third row leaves rows.size at 3, so no new row
        // starts and full is set.
        if (rows.size < maxRows) {
            currentRow = FlowRow()
            currentRowWidth = 0
            return true
        }

        full = true
        return false
    }

    /**
     * 重置计算
     */
    private fun reset() {
        rows.clear()
        // Starts a fresh empty row so each measure pass has a row to fill.
        currentRow = FlowRow()
        currentRowWidth = 0
    }

    /**
     * 更新删除图标
     */
    private fun updateDeleteIcons() {
        for (i in 0 until childCount) {
            val tagView = getChildAt(i)
            val deleteIcon = tagView.findViewById<ImageView>(2131363698)
            // The ?. skips children in which the icon id is not found.
            deleteIcon?.visibility = if (deleteMode) VISIBLE else GONE
        }
    }

    /**
     * 移除指定位置的标签
     */
    fun removeTag(position: Int) {
        // Out-of-range positions are ignored. After removal every view is inflated again, so the
        // indices captured for clicks match the shortened list.
        if (position in 0 until tags.size) {
            tags.removeAt(position)
            removeAllViews()
            full = false
            for (tag in tags) {
                addTag(tag)
            }
            requestLayout()
        }
    }

    /**
     * 设置删除模式
     */
    fun setDeleteMode(enabled: Boolean) {
        // Existing views are updated in place; nothing is inflated again.
        if (deleteMode != enabled) {
            deleteMode = enabled
            updateDeleteIcons()
        }
    }

    /**
     * 是否处于删除模式
     */
    fun isDeleteMode(): Boolean = deleteMode

    /**
     * 设置标签列表
     */
    fun setTags(tagList: List<String>?) {
        // Copies the list so later changes by the caller do not reach tags; null becomes an empty
        // list.
        this.tags = ArrayList(tagList ?: ArrayList())
        removeAllViews()
        full = false
        for (tag in tags) {
            addTag(tag)
        }
        requestLayout()
    }

    /**
     * Caps the number of rows laid out; children past the last row are hidden.
     */
    fun setMaxLines(maxLines: Int) {
        // Takes effect on the next measure pass through the check in addRow.
        maxRows = maxLines
        requestLayout()
    }

    fun setHorizontalSpacing(spacing: Int) {
        horizontalSpacing = spacing
        requestLayout()
    }

    fun setVerticalSpacing(spacing: Int) {
        verticalSpacing = spacing
        requestLayout()
    }

    fun setLeftPadding(padding: Int) {
        setPadding(padding, paddingTop, paddingRight, paddingBottom)
    }

    fun setRightPadding(padding: Int) {
        setPadding(paddingLeft, paddingTop, padding, paddingBottom)
    }

    /**
     * 设置删除监听器
     */
    fun setOnTagDeleteListener(listener: OnTagDeleteListener) {
        this.deleteListener = listener
    }

    /**
     * 设置点击监听器
     */
    fun setOnTagClickListener(listener: OnTagClickListener) {
        this.clickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Padding is subtracted, so rows pack against the inner width.
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        reset()
        availableHeight = parentHeight
        visibleCount = 0

        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Undoes the GONE set by an earlier onLayout so the child is measured again and can
            // show if it now fits.
            child.visibility = VISIBLE

            // 测量子视图
            val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                parentWidth,
                if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else widthMode
            )
            val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                parentHeight,
                if (heightMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else heightMode
            )
            // EXACTLY is relaxed to AT_MOST so a tag sizes to its content, capped at the inner
            // size, instead of filling it.
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // 确保当前行存在
            if (currentRow == null) {
                currentRow = FlowRow()
            }

            // Width is added before the fit check: with parentWidth 300, a row already at 250 and
            // a 60 px child, the total is 310, so the child moves to a new row.
            currentRowWidth += childWidth

            // 检查是否需要换行
            if (currentRowWidth <= parentWidth) {
                currentRow?.addView2(child)
                // The spacing is added after each fitting child, so the running width already
                // includes the gap before the next child.
                currentRowWidth += horizontalSpacing
                // 当前行已满，提前换行
                if (currentRowWidth >= parentWidth && !addRow()) {
                    // When the gap brings the width to the limit, the row closes early; if the cap
                    // is hit, this child still counts as visible before the loop stops.
                    visibleCount++
                    break
                }
            } else if (currentRow?.getViewCount() == 0) {
                // 空行无法容纳，单独占一行
                currentRow?.addView2(child)
                // A child too wide for an empty row is placed alone, with its width capped by
                // AT_MOST, and the row is then closed.
                if (!addRow()) {
                    visibleCount++
                    break
                }
            } else {
                // Otherwise the child needs a new row; if none is left, the child is not counted,
                // so it and every later child get hidden.
                if (!addRow()) break
                currentRow?.addView2(child)
                // addRow reset the width to 0, so the new row now measures childWidth plus one
                // gap.
                currentRowWidth += childWidth + horizontalSpacing
            }
            visibleCount++
        }

        // 添加最后一行
        if (currentRow?.getViewCount() ?: 0 > 0) {
            // After a break that follows addRow, currentRow is already in rows; the contains check
            // stops it being added twice.
            if (!rows.contains(currentRow!!)) {
                rows.add(currentRow!!)
            }
        }

        // 计算总高度
        val totalHeight = rows.sumOf { it.getMaxHeight() } +
                maxOf(rows.size - 1, 0) * verticalSpacing +
                paddingTop + paddingBottom

        // Two rows of 40 and 36 px with 8 px spacing and 10 px top and bottom padding give
        // 40+36+8+20 = 104; resolveSize then fits this to the height spec.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(totalHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Rows stack down from the top padding, and each row starts at paddingLeft.
        var currentTop = paddingTop

        for (row in rows) {
            row.layoutViews(paddingLeft, currentTop)
            currentTop += row.getMaxHeight() + verticalSpacing
        }

        // 隐藏未显示的视图
        for (i in visibleCount until childCount) {
            getChildAt(i).visibility = GONE
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Clearing full here lets setTags and removeTag add tags again after a rebuild.
        full = false
    }

    // ========== 点击事件处理 ==========
    companion object {
        /**
         * In delete mode a tap anywhere on the tag deletes it. The listener runs before removal,
         * so the tag is still in tags when it is called.
         */
        private fun onTagItemClick(position: Int, layout: EditableFlowLayout, view: View) {
            if (position < layout.tags.size) {
                if (layout.deleteMode) {
                    layout.deleteListener?.let {
                        it.onTagDelete(layout.tags[position], position)
                    }
                    layout.removeTag(position)
                } else {
                    layout.clickListener?.let {
                        it.onTagClick(layout.tags[position], position)
                    }
                }
            }
        }

        private fun onTagDeleteClick(position: Int, layout: EditableFlowLayout, view: View) {
            // The bounds check ignores positions that no longer exist in tags.
            if (position < layout.tags.size) {
                layout.deleteListener?.let {
                    it.onTagDelete(layout.tags[position], position)
                }
                layout.removeTag(position)
            }
        }
    }
}
