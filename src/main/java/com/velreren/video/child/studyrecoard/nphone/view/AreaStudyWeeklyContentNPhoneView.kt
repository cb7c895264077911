/*
 * Shows one week of study data at a time, with a drop-down list for switching weeks, or an empty
 * state when there is no data. bindData stores the list, selects the first week, passes it to the
 * study-info view and the chart, and builds the popup entries. Tapping the filter tag opens or
 * closes the popup with a slide-and-fade animation. Picking an entry rebinds both views, recolours
 * the entries and closes the popup. Entry colours and clicks depend on list position, so
 * weekTextViews must stay in the same order as weekItems.
 */
package com.velreren.video.child.studyrecoard.nphone.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.log5.ListUtils
import app.pingback3.PingbackHelper
import app.util6.setDebouncedClickListener

import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.WeekItem
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.studyrecoard.WeeklyStudyInfoView

class AreaStudyWeeklyContentNPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var imgKnowledgeRecordWeekly: FrescoImageView
    private lateinit var viewWeeklyStudyInfo: WeeklyStudyInfoView
    private lateinit var weeklyChartView: WeeklyChartNPhoneView
    private lateinit var tagWeeklyFilter: LinearLayout
    private lateinit var tvWeeklyFilterText: TextView
    private lateinit var tvStudyChartTitle: TextView
    private lateinit var shadowWeeklyFilterPop: View
    private lateinit var llWeeklyFilterPop: LinearLayout
    private lateinit var viewWeeklyDataEmpty: View
    private lateinit var tvStudyRecordEmpty: TextView

    /**
     * Lets popup entries look up their week by index. It stays null until the first non-empty
     * bind, and an empty bind leaves the previous list in place.
     */
    private var weekItems: List<WeekItem>? = null
    /**
     * Index into weekItems of the week being shown. It is reset to 0 on every non-empty bind.
     */
    private var selectedIndex: Int = 0

    /**
     * Holds the entry views in weekItems order, rebuilt by refreshFilterList. updateFilterColors
     * matches them to selectedIndex by position.
     */
    private val weekTextViews = ArrayList<TextView>()

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.n_area_study_weekly_content_re, this, true)

        imgKnowledgeRecordWeekly = findViewById(R.id.imgKnowledgeRecordWeekly)
        viewWeeklyStudyInfo = findViewById(R.id.viewWeeklyStudyInfo)
        weeklyChartView = findViewById(R.id.weeklyChartView)
        tagWeeklyFilter = findViewById(R.id.tagWeeklyFilter)
        tvWeeklyFilterText = findViewById(R.id.tvWeeklyFilterText)
        tvStudyChartTitle = findViewById(R.id.tvStudyChartTitle)
        shadowWeeklyFilterPop = findViewById(R.id.shadowWeeklyFilterPop)
        llWeeklyFilterPop = findViewById(R.id.llWeeklyFilterPop)
        viewWeeklyDataEmpty = findViewById(R.id.viewWeeklyDataEmpty)
        tvStudyRecordEmpty = findViewById(R.id.tvStudyRecordEmpty)

        // The popup starts hidden, so isFilterShowing reads false until the first show.
        shadowWeeklyFilterPop.visibility = View.GONE
        tagWeeklyFilter.setDebouncedClickListener {
            toggleFilterPopup()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    BabelStatics().setRseat("dhw_knowledge_record"),
                    "study_report",
                    "change_date"
                )
            )
        }

        // Logs the block once, when the view is inflated.
        PingbackHelper.sendBlock(
            BabelStatics().setRseat("dhw_knowledge_record"),
            "study_report"
        )
    }

    /**
     * After this the tag and the entries no longer react to taps, because nothing re-adds their
     * listeners.
     */
    fun unbindListeners() {
        tagWeeklyFilter.setOnClickListener(null)
        weekTextViews.forEach { it.setOnClickListener(null) }
        shadowWeeklyFilterPop.animate()
            .setUpdateListener(null)
            .setListener(null)
    }

    fun dismissFilterIfShowing() {
        if (isFilterShowing()) {
            hideFilterPopup()
        }
    }

    /**
     * Visibility is the only open/closed flag. It turns VISIBLE at the start of a show and GONE
     * only when the hide animation ends, so it still reads true while a hide is running.
     */
    fun isFilterShowing() = shadowWeeklyFilterPop.visibility == View.VISIBLE

    private fun toggleFilterPopup() {
        if (isFilterShowing()) {
            hideFilterPopup()
        } else {
            showFilterPopup()
        }
    }

    private fun showFilterPopup() {
        PingbackHelper.sendBlock(
            BabelStatics().setRseat("dhw_knowledge_record"),
            "choose_date"
        )
        // Rebuilds the entries before each show, so their texts and colours match the current
        // weekItems.
        refreshFilterList()
        // Slide the popup down from above its final position while fading it in
        val popupHeight = resources.getDimensionPixelSize(R.dimen.dp_44).toFloat()
        shadowWeeklyFilterPop.clearAnimation()
        // Start values are fully transparent and one dp_44 height above the resting place. The
        // animation then moves to alpha 1 and offset 0 over 200 ms.
        shadowWeeklyFilterPop.alpha = 0f
        shadowWeeklyFilterPop.translationY = -popupHeight
        shadowWeeklyFilterPop.visibility = View.VISIBLE
        shadowWeeklyFilterPop.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction(null)
            .start()
    }

    private fun hideFilterPopup() {
        // Uses the same distance as the show, so the popup slides back up the way it came, over
        // 160 ms.
        val popupHeight = resources.getDimensionPixelSize(R.dimen.dp_44).toFloat()
        shadowWeeklyFilterPop.animate()
            .alpha(0f)
            .translationY(-popupHeight)
            .setDuration(160)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                // Reset so the next show animation starts from a clean state
                shadowWeeklyFilterPop.visibility = View.GONE
                shadowWeeklyFilterPop.alpha = 1f
                shadowWeeklyFilterPop.translationY = 0f
            }
            .start()
    }

    /**
     * A null or empty list shows the empty state and returns without changing weekItems or
     * selectedIndex. For example, with three weeks, index 0 is shown and the tag displays its
     * range.
     */
    fun bindData(weekItems: List<WeekItem>?) {
        if (weekItems == null || ListUtils.isEmpty(weekItems)) {
            showEmptyState()
            return
        }
        showDataState()

        this.weekItems = weekItems
        selectedIndex = 0
        val currentWeek = weekItems.getOrNull(0)
        viewWeeklyStudyInfo.bindWeekItem(currentWeek)
        weeklyChartView.setWeekItem(currentWeek)
        updateFilterTag(currentWeek?.range)
        // Logs choose_date with the selected index, which is always "0" at this point.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                BabelStatics().setRseat("dhw_knowledge_record"),
                "choose_date",
                "$selectedIndex"
            )
        )
        // Builds the entries now, before the popup first opens.
        refreshFilterList()
    }

    private fun refreshFilterList() {
        // Before the first non-empty bind there is nothing to build.
        val weekItems = weekItems ?: return
        // Old views and the tracking list are cleared together, so indices in weekTextViews line
        // up with the new weekItems.
        llWeeklyFilterPop.removeAllViews()
        weekTextViews.clear()
        if (weekItems.isEmpty()) return
        llWeeklyFilterPop.orientation = LinearLayout.VERTICAL
        // The size is read in pixels, which is why createFilterTextView applies it with
        // COMPLEX_UNIT_PX.
        val textSize = resources.getDimensionPixelSize(R.dimen.sp_28).toFloat()
        val padding = resources.getDimensionPixelSize(R.dimen.dp_14)
        weekItems.forEachIndexed { index, item ->
            val weekTextView = createFilterTextView(textSize)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Neighbouring entries end up two dp_14 paddings apart.
            params.topMargin = padding
            params.bottomMargin = padding
            weekTextView.layoutParams = params
            bindFilterItem(weekTextView, index, item)
            llWeeklyFilterPop.addView(weekTextView)
            weekTextViews.add(weekTextView)
        }
        updateFilterColors()
    }

    /**
     * Each entry starts in the default colour; updateFilterColors marks the selected one
     * afterwards.
     */
    private fun createFilterTextView(textSize: Float): TextView {
        return TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setTextColor(Color.parseColor("#FF444444"))
            isClickable = true
        }
    }

    private fun bindFilterItem(textView: TextView, index: Int, item: WeekItem) {
        textView.text = item.range
        // Captures the index rather than the item, so the week is looked up in weekItems at click
        // time.
        textView.setOnClickListener { onFilterItemClick(index) }
    }

    private fun onFilterItemClick(index: Int) {
        // Choosing the week already shown skips the rebinding and logging but still closes the
        // popup.
        if (index != selectedIndex) {
            selectedIndex = index
            val weekItem = weekItems?.getOrNull(index)
            updateFilterTag(weekItem?.range)
            weeklyChartView.setWeekItem(weekItem)
            viewWeeklyStudyInfo.bindWeekItem(weekItem)
            updateFilterColors()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    BabelStatics().setRseat("dhw_knowledge_record"),
                    "choose_date",
                    "$index"
                )
            )
        }
        hideFilterPopup()
    }

    /**
     * For example, with selectedIndex 1 and three entries, entry 1 gets the selected colour and
     * entries 0 and 2 get the default colour.
     */
    private fun updateFilterColors() {
        val selectedColor = Color.parseColor("#FF028A1E")
        val defaultColor = Color.parseColor("#FF444444")
        weekTextViews.forEachIndexed { index, view ->
            view.setTextColor(if (index == selectedIndex) selectedColor else defaultColor)
        }
    }

    private fun updateFilterTag(text: String?) {
        // A null or blank range hides the tag, and with it the only way to open the popup.
        if (text.isNullOrBlank()) {
            tagWeeklyFilter.visibility = View.GONE
        } else {
            tagWeeklyFilter.visibility = View.VISIBLE
            tvWeeklyFilterText.text = text
        }
    }

    /**
     * The image stays visible in both states; only the data widgets, the tag and the popup are
     * swapped.
     */
    private fun showEmptyState() {
        imgKnowledgeRecordWeekly.visibility = View.VISIBLE
        viewWeeklyDataEmpty.visibility = View.VISIBLE
        tvStudyRecordEmpty.visibility = View.VISIBLE
        viewWeeklyStudyInfo.visibility = View.GONE
        weeklyChartView.visibility = View.GONE
        tvStudyChartTitle.visibility = View.GONE
        tagWeeklyFilter.visibility = View.GONE
        shadowWeeklyFilterPop.visibility = View.GONE
    }

    /**
     * Tag visibility is left to updateFilterTag, which bindData calls next. The popup is hidden at
     * once, without animation.
     */
    private fun showDataState() {
        imgKnowledgeRecordWeekly.visibility = View.VISIBLE
        viewWeeklyDataEmpty.visibility = View.GONE
        tvStudyRecordEmpty.visibility = View.GONE
        viewWeeklyStudyInfo.visibility = View.VISIBLE
        weeklyChartView.visibility = View.VISIBLE
        tvStudyChartTitle.visibility = View.VISIBLE
        shadowWeeklyFilterPop.visibility = View.GONE
    }
}
