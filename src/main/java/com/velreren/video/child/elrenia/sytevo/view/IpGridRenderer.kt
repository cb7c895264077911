/*
 * Lays out a list of IP entities as a grid of at most two rows inside a vertical LinearLayout. The
 * grid is built in three posted phases. bindIpGrid clears the container and defers the build until
 * the container has a width. buildRows then builds horizontal rows of fixed-width cells, using
 * spacers to fill a short last row. observeLayout waits for the next global layout and runs
 * adjustCellSize, which makes each item's image container square. When a pass changes nothing, one
 * more check is posted. Clicks on items are throttled and passed to IpClickListener; with no
 * listener they are only logged.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.R.dimen as DimenIds
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.imageloader.FrescoImageView
import logging.Logger
import app.ui.ClickThrottle
import kotlin.math.min

object IpGridRenderer {

    /**
     * Passes rowSpacingResId 0, so rowSpacingPx is 0 and adjustCellSize squares each image
     * container at its full width with no cap.
     */
    @JvmStatic
    fun bind(
        ipGridRows: LinearLayout,
        apiList: List<DubHomeIpEntity>,
        sectionDesc: String?,
        clickListener: IpClickListener?,
        columnCount: Int,
        itemLayoutResId: Int,
        spacingResId: Int,
    ) {
        bindIpGrid(ipGridRows, apiList, sectionDesc, clickListener, columnCount, itemLayoutResId, spacingResId, 0)
    }

    /**
     * 将 Ip 列表按 [columnCount] 列排列在 [ipGridRows] 内，支持最多 2 行。
     * 使用 WRAP_CONTENT + 手动均分宽度保证正方形。
     */
    @JvmStatic
    fun bindIpGrid(
        ipGridRows: LinearLayout,
        apiList: List<DubHomeIpEntity>,
        sectionDesc: String?,
        clickListener: IpClickListener?,
        columnCount: Int = 5,
        itemLayoutResId: Int = R.layout.ipGridItem,
        spacingResId: Int = DimenIds.ipGridSpacing,
        rowSpacingResId: Int = 0,
    ) {
        // The container is cleared at once, even though rows are built later, so an empty list
        // leaves it empty.
        ipGridRows.removeAllViews()

        if (apiList.isEmpty()) return

        val context = ipGridRows.context
        val spacingPx = context.resources.getDimensionPixelOffset(spacingResId)
        val rowSpacingPx = if (rowSpacingResId != 0) context.resources.getDimensionPixelSize(rowSpacingResId) else 0

        // Posting runs the build after the pending layout, when the container has a width. Each
        // posted build clears first, so if several calls are queued, the last one to run decides
        // the rows.
        ipGridRows.post {
            buildRows(ipGridRows, apiList, spacingPx, clickListener, columnCount, itemLayoutResId, rowSpacingPx)
        }
    }

    private fun buildRows(
        ipGridRows: LinearLayout,
        apiList: List<DubHomeIpEntity>,
        spacingPx: Int,
        clickListener: IpClickListener?,
        columnCount: Int,
        itemLayoutResId: Int,
        rowSpacingPx: Int,
    ) {
        ipGridRows.removeAllViews()
        val containerWidth = ipGridRows.width
        // A zero width means no layout has happened yet; nothing is built and no later attempt is
        // scheduled.
        if (containerWidth <= 0) return

        val context = ipGridRows.context

        // Example: 7 items and 5 columns give maxItems 7 and rows (7+4)/5 = 2. With 12 items,
        // maxItems is capped at 10, so only the first 10 are shown.
        val maxItems = min(apiList.size, columnCount * 2)
        val maxRows = 2
        val rows = min((maxItems + columnCount - 1) / columnCount, maxRows)

        val totalSpacing = spacingPx * (columnCount - 1)
        // Example: width 1000, spacing 20 and 5 columns give totalSpacing 80 and itemSize 184. The
        // remainder of the integer division stays unused at the end, and a non-positive result
        // falls back to 1.
        val itemSize = ((containerWidth - totalSpacing) / columnCount).let { if (it > 0) it else 1 }

        for (row in 0 until rows) {
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                isBaselineAligned = false
            }
            val rowParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            if (row > 0) {
                // The gap between rows comes from a fixed dimen resource, not from rowSpacingPx.
                rowParams.topMargin = context.resources.getDimensionPixelOffset(DimenIds.ipGridRowSpacing)
            }
            rowLayout.layoutParams = rowParams
            ipGridRows.addView(rowLayout)

            for (col in 0 until columnCount) {
                val index = row * columnCount + col
                val itemParams = LinearLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The last column gets no end margin, so the cells plus totalSpacing fit within
                // containerWidth.
                if (col < columnCount - 1) {
                    itemParams.marginEnd = spacingPx
                }

                if (index < maxItems) {
                    val entity = apiList[index]
                    val itemView = LayoutInflater.from(context).inflate(itemLayoutResId, rowLayout, false)
                    rowLayout.addView(itemView, itemParams)
                    bindItemView(itemView, entity, clickListener, index)
                } else {
                    val spacerView = View(context).apply { isClickable = false }
                    rowLayout.addView(spacerView, itemParams)
                }
            }
        }

        observeLayout(ipGridRows, rowSpacingPx)
    }

    private fun observeLayout(ipGridRows: LinearLayout, rowSpacingPx: Int) {
        val observer = ipGridRows.viewTreeObserver
        // If the observer is no longer alive, a listener cannot be added, so the adjustment is
        // posted instead.
        if (!observer.isAlive) {
            ipGridRows.post { adjustCellSize(ipGridRows, rowSpacingPx, true) }
            return
        }
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so it handles a single layout pass only.
                ipGridRows.viewTreeObserver.removeOnGlobalLayoutListener(this)
                adjustCellSize(ipGridRows, rowSpacingPx, true)
            }
        })
    }

    /**
     * 将每个条目的图片容器调整为宽高相等（[rowSpacingPx] 大于 0 时作为上限），
     * 未发生变化时再延后检查一次。
     */
    private fun adjustCellSize(ipGridRows: LinearLayout, rowSpacingPx: Int, retryOnZero: Boolean = true) {
        var needRetry = false
        var hasMeasured = false
        for (ri in 0 until ipGridRows.childCount) {
            val child = ipGridRows.getChildAt(ri)
            if (child is LinearLayout) {
                for (child2 in 0 until child.childCount) {
                    val entry = child.getChildAt(child2)
                    // Spacers have no image container and are skipped. hasMeasured is set only
                    // when at least one item view has a container.
                    val container = entry.findViewById<FrameLayout>(R.id.ipItemImageContainer)
                    if (container != null) {
                        hasMeasured = true
                        val targetWidth = container.width
                        if (targetWidth > 0) {
                            // Example: a container 184 wide with rowSpacingPx 150 becomes 150 by
                            // 150. With rowSpacingPx 0 it becomes 184 by 184.
                            val actualSize = if (rowSpacingPx > 0) min(targetWidth, rowSpacingPx) else targetWidth
                            val layoutParams = container.layoutParams
                            if (layoutParams.width != actualSize || layoutParams.height != actualSize) {
                                layoutParams.width = actualSize
                                layoutParams.height = actualSize
                                container.layoutParams = layoutParams
                                needRetry = true
                            }
                        }
                    }
                }
            }
        }
        // Only a pass that changed nothing and was called with retryOnZero true posts a follow-up.
        // The follow-up passes false, so the chain ends there. A pass that did resize containers
        // schedules nothing more.
        if (!needRetry && retryOnZero && hasMeasured) {
            ipGridRows.post { adjustCellSize(ipGridRows, rowSpacingPx, false) }
        }
    }

    /**
     * Binds one inflated item. An empty logo URL hides the logo and clears its image, so a reused
     * view keeps no earlier image. index is the entity's position in apiList and is passed to the
     * listener unchanged.
     */
    private fun bindItemView(
        rowView: View,
        entity: DubHomeIpEntity,
        clickListener: IpClickListener?,
        index: Int,
    ) {
        val logo = rowView.findViewById<FrescoImageView>(R.id.ipLogo)
        val title = rowView.findViewById<TextView>(R.id.ipName)
        if (logo != null) {
            val logoUrl = entity.logo
            if (logoUrl.isNullOrEmpty()) {
                logo.visibility = View.GONE
                logo.setImageUrl(null)
            } else {
                logo.visibility = View.VISIBLE
                logo.setImageUrl(logoUrl)
            }
        }
        if (title != null) {
            title.text = entity.name ?: ""
            title.setTextColor(Color.parseColor("#333333"))
        }
        rowView.setOnClickListener {
            // When ClickThrottle.isRapidClickWithin(500) reports true, the click is ignored
            // entirely.
            if (ClickThrottle.isRapidClickWithin(500)) return@setOnClickListener
            if (clickListener != null) {
                clickListener.onIpClick(entity, index)
                return@setOnClickListener
            }
            // Without a listener, the click has no effect beyond this log entry.
            Logger.log(
                "SyteVoIpGridBinder",
                "ip grid click reserved: id=${entity.id} index=$index"
            )
        }
    }

    /**
     * Being a fun interface, it can be supplied as a Kotlin lambda.
     */
    fun interface IpClickListener {
        fun onIpClick(entity: DubHomeIpEntity, index: Int)
    }
}
