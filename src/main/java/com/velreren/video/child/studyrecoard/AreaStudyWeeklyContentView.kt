/*
 * Shows a weekly study report and lets the user switch the week it covers. bindWeekItems stores
 * the weeks, selects the first one, and passes it to the info view, the chart and the filter tag.
 * Tapping the tag opens or closes a drop-down layer whose rows are rebuilt from weekItems.
 * Choosing a row updates selectedIndex and sends that week to the same views. The layer's
 * visibility doubles as its open/closed state, and pingback events are sent on inflation, on
 * opening the layer and on each week choice.
 */
package com.velreren.video.child.studyrecoard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.log5.ListUtils
import app.pingback3.PingbackHelper
import app.util6.setDebouncedClickListener
import com.velreren.video.child.studyrecoard.nphone.view.WeeklyChartNPhoneView
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.WeekItem
import com.velreren.video.child.pingback.BabelStatics

class AreaStudyWeeklyContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var imgKnowledgeRecordWeekly: FrescoImageView
    private lateinit var viewWeeklyStudyInfo: WeeklyStudyInfoView
    private lateinit var weeklyChartView: WeeklyChartNPhoneView
    private lateinit var tagWeeklyFilter: LinearLayout
    private lateinit var tvStudyChartTitle: TextView // 报告标题
    private lateinit var tvWeeklyFilterText: TextView
    private lateinit var shadowWeeklyFilterPop: View
    private lateinit var llWeeklyFilterPop: LinearLayout
    private lateinit var viewWeeklyDataEmpty: View
    private lateinit var tvStudyRecordEmpty: TextView

    /**
     * Stays null until a non-empty list is bound; binding an empty list later keeps the previous
     * list here.
     */
    private var weekItems: List<WeekItem>? = null
    /**
     * Index into both weekItems and filterTextViews; reset to 0 on every successful bind.
     */
    private var selectedIndex: Int = 0

    /**
     * Kept in the same order as weekItems, so row i is week i for coloring and for clearing
     * listeners in release.
     */
    private val filterTextViews = mutableListOf<TextView>()

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.area_study_weekly_content_layout, this, true)
        imgKnowledgeRecordWeekly = findViewById(R.id.img_knowledge_record_weekly)
        viewWeeklyStudyInfo = findViewById(R.id.view_weekly_study_info)
        weeklyChartView = findViewById(R.id.weekly_chart_view)
        tagWeeklyFilter = findViewById(R.id.tag_weekly_filter)
        tvStudyChartTitle = findViewById(R.id.tvStudyChartTitle)
        tvWeeklyFilterText = findViewById(R.id.tv_weekly_filter_text)
        shadowWeeklyFilterPop = findViewById(R.id.shadow_weekly_filter_pop)
        llWeeklyFilterPop = findViewById(R.id.ll_weekly_filter_pop)
        viewWeeklyDataEmpty = findViewById(R.id.viewWeeklyDataEmpty)
        tvStudyRecordEmpty = findViewById(R.id.tvStudyRecordEmpty)

        // Starting hidden makes isFilterPopShowing false, so the first tap on the tag opens the
        // layer.
        shadowWeeklyFilterPop.visibility = View.GONE

        tagWeeklyFilter.setDebouncedClickListener {
            toggleFilterPop()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    BabelStatics().setRseat("dhw_knowledge_record"),
                    "study_report",
                    "change_date"
                )
            )
        }
        // Sent once per view instance, at construction, before any data is bound.
        PingbackHelper.sendBlock(BabelStatics().setRseat("dhw_knowledge_record"), "study_report")
    }

    /**
     * 绘制下拉菜单
     */
    private fun buildFilterItems() {
        // With nothing bound yet, the existing rows are left untouched.
        val allItems = weekItems ?: return
        // Container and list are cleared together so their indices stay aligned; an empty list
        // leaves the layer with no rows.
        llWeeklyFilterPop.removeAllViews()
        filterTextViews.clear()
        if (allItems.isEmpty()) return

        llWeeklyFilterPop.orientation = LinearLayout.VERTICAL

        val textSizePx = resources.getDimensionPixelSize(R.dimen.week_subtitle_30).toFloat()
        val itemSpacing = resources.getDimensionPixelSize(R.dimen.week_item_vertical_spacing)

        allItems.forEachIndexed { index, week ->
            val tv = createFilterTextView(textSizePx)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margin only between rows: three weeks give two gaps and no space above the first
            // row.
            if (index > 0) lp.topMargin = itemSpacing
            tv.layoutParams = lp

            bindFilterItem(tv, index, week)
            llWeeklyFilterPop.addView(tv)
            filterTextViews.add(tv)
        }
        // Applies the selected color to the row at selectedIndex once all rows exist.
        updateFilterColors()
    }

    private fun createFilterTextView(textSizePx: Float): TextView {
        return TextView(context).apply {
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx)
            setTextColor(Color.parseColor("#FF444444"))
            isClickable = true
        }
    }

    private fun bindFilterItem(tv: TextView, index: Int, week: WeekItem) {
        tv.text = week.range
        // Each row captures its index at build time, which is why rows are rebuilt whenever the
        // layer opens.
        tv.setOnClickListener { v -> onFilterItemClick(index, v) }
    }

    private fun onFilterItemClick(index: Int, v: View) {
        // Tapping the week already selected skips the rebind and the pingback, but the layer still
        // closes below.
        if (index != selectedIndex) {
            selectedIndex = index
            // getOrNull yields null for an out-of-range index, and that null is what the tag,
            // chart and info view receive.
            val selectedWeek = weekItems?.getOrNull(selectedIndex)
            updateFilterTag(selectedWeek?.range)
            weeklyChartView.setWeekItem(selectedWeek)
            viewWeeklyStudyInfo.bindWeekItem(selectedWeek)
            updateFilterColors()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    BabelStatics().setRseat("dhw_knowledge_record"),
                    "choose_date",
                    selectedIndex.toString()
                )
            )
        }
        hideFilterPop()
    }

    private fun updateFilterColors() {
        val selectedColor = Color.parseColor("#FF028A1E")
        val unselectedColor = Color.parseColor("#FF444444")
        filterTextViews.forEachIndexed { i, tv ->
            tv.setTextColor(if (i == selectedIndex) selectedColor else unselectedColor)
        }
    }

    /**
     * 设置周数据
     */
    fun bindWeekItems(items: List<WeekItem>?) {
        // The empty path does not clear weekItems or selectedIndex, so the old data stays in
        // memory behind the empty views.
        if (items == null || ListUtils.isEmpty(items)) {
            showEmptyState()
            return
        }
        // showContentState leaves the tag alone; updateFilterTag below is what makes it visible
        // again after showEmptyState hid it.
        showContentState()
        weekItems = items
        selectedIndex = 0
        val selectedWeek = items.getOrNull(selectedIndex)
        viewWeeklyStudyInfo.bindWeekItem(selectedWeek)
        weeklyChartView.setWeekItem(selectedWeek)
        updateFilterTag(selectedWeek?.range)
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                BabelStatics().setRseat("dhw_knowledge_record"),
                "choose_date",
                selectedIndex.toString()
            )
        )
        // Built after selectedIndex is reset, so row 0 gets the selected color.
        buildFilterItems()
    }

    // ========== 状态控制 ==========

    /**
     * 显示有数据的状态
     */
    private fun showContentState() {
        // 显示图片
        imgKnowledgeRecordWeekly.visibility = View.VISIBLE
        // 隐藏空数据视图
        viewWeeklyDataEmpty.visibility = View.GONE
        tvStudyRecordEmpty.visibility = View.GONE
        // 显示周数据视图
        viewWeeklyStudyInfo.visibility = View.VISIBLE
        weeklyChartView.visibility = View.VISIBLE
        tvStudyChartTitle.visibility = View.VISIBLE
        // 隐藏弹窗
        shadowWeeklyFilterPop.visibility = View.GONE
    }

    /**
     * 显示空数据状态
     */
    private fun showEmptyState() {
        // 显示图片
        imgKnowledgeRecordWeekly.visibility = View.VISIBLE
        // 显示空数据视图
        viewWeeklyDataEmpty.visibility = View.VISIBLE
        tvStudyRecordEmpty.visibility = View.VISIBLE
        // 隐藏周数据视图和标题
        viewWeeklyStudyInfo.visibility = View.GONE
        weeklyChartView.visibility = View.GONE
        tvStudyChartTitle.visibility = View.GONE
        tagWeeklyFilter.visibility = View.GONE
        // 隐藏弹窗
        shadowWeeklyFilterPop.visibility = View.GONE
    }

    // ========== 筛选弹窗 ==========

    private fun updateFilterTag(text: String?) {
        // A blank range hides the tag, so the layer cannot be opened for that week.
        if (text.isNullOrBlank()) {
            tagWeeklyFilter.visibility = View.GONE
        } else {
            tagWeeklyFilter.visibility = View.VISIBLE
            tvWeeklyFilterText.text = text
        }
    }

    private fun toggleFilterPop() {
        // hideFilterPop keeps the layer VISIBLE until its fade ends, so a tap during that fade
        // starts another hide, not a show.
        if (shadowWeeklyFilterPop.visibility == View.VISIBLE) {
            hideFilterPop()
        } else {
            showFilterPop()
        }
    }

    private fun showFilterPop() {
        PingbackHelper.sendBlock(BabelStatics().setRseat("dhw_knowledge_record"), "choose_date")
        // Rebuilding on every open keeps the rows in step with the latest bound list.
        buildFilterItems()
        val translateY = resources.getDimensionPixelSize(R.dimen.week_item_vertical_spacing).toFloat()
        // Resets the start pose (transparent, lifted by one item spacing) before fading and
        // sliding down into place over 200 ms.
        shadowWeeklyFilterPop.clearAnimation()
        shadowWeeklyFilterPop.alpha = 0f
        shadowWeeklyFilterPop.translationY = -translateY
        shadowWeeklyFilterPop.visibility = View.VISIBLE
        shadowWeeklyFilterPop.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction(null)
            .start()
    }

    private fun hideFilterPop() {
        // Uses the same offset as showFilterPop, so the layer slides back up the distance it came
        // down, in 160 ms.
        val translateY = resources.getDimensionPixelSize(R.dimen.week_item_vertical_spacing).toFloat()
        shadowWeeklyFilterPop.animate()
            .alpha(0f)
            .translationY(-translateY)
            .setDuration(160)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // After the fade, the layer is set to GONE and alpha and translation are restored,
                // leaving it at rest in its normal pose.
                shadowWeeklyFilterPop.visibility = View.GONE
                shadowWeeklyFilterPop.alpha = 1f
                shadowWeeklyFilterPop.translationY = 0f
            }
            .start()
    }

    /**
     * Lets outside code close the layer without risking a toggle that would open it.
     */
    fun hideFilterPopIfShowing() {
        if (isFilterPopShowing()) {
            hideFilterPop()
        }
    }

    /**
     * 外部判断弹窗是否显示
     */
    fun isFilterPopShowing(): Boolean {
        // Also true while the hide animation is still running.
        return shadowWeeklyFilterPop.visibility == View.VISIBLE
    }

    /**
     * The row listeners come back only when buildFilterItems runs again; nothing here sets the
     * tag's listener again.
     */
    fun release() {
        tagWeeklyFilter.setOnClickListener(null)
        filterTextViews.forEach { it.setOnClickListener(null) }
        shadowWeeklyFilterPop.animate().setUpdateListener(null).setListener(null)
    }

    companion object
}
