/*
 * Shows a filterable list of star score records: three filter buttons pick an index, and
 * ScorePresenter loads that index's records and reports back through the ScoreView callbacks
 * below. selectedIndex is shared by the click handler, the paging listener and onRecordsLoaded.
 * onRecordsLoaded drops results whose index is no longer selected. onCreate must inflate the
 * binding before initView and loadRecords use it, and onDestroy clears the shared ScoreCache.
 */
package com.velreren.video.child.nphone.score

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerPanelBinding
import app.card.holder.ScorePresenter
import app.card.holder.ScoreView
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import app.stars.StarRecordAdapter
import app.util6.ImmersionHelper
import ad.click.AdEventListener
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.score.view.ScoreDetailBtnPhone
import score.ScoreCache
import score.ScoreItem
import kotlin.math.max

class ScoreDetailNPhoneActivity : BaseNewActivity(), ScoreView {
    /**
     * Assigned in onCreate before initView runs; any earlier access throws because it is lateinit.
     */
    private lateinit var binding: RecyclerPanelBinding
    /**
     * Built with this activity as its ScoreView, so its results arrive through the override
     * methods of this class.
     */
    private val presenter = ScorePresenter(this)
    private val adapter = StarRecordAdapter()
    private val buttons = mutableListOf<ScoreDetailBtnPhone>()
    /**
     * Position of the active filter in buttons; it starts at 0 to match the ALL button, which is
     * created selected.
     */
    private var selectedIndex = 0

    private val pageKey = "point_details"
    private var title = ""

    /**
     * Turns the status bar flag off when loading ends; showLoadingView below turns it back on.
     */
    override fun onLoadingFinished() {
        setStatusBarEnabled(false)
    }

    override fun showLoadingView() {
        setStatusBarEnabled(true)
    }

    private fun initView() {
        binding.footerBar.pageTitle.text = "星星明细"
        setupRecyclerView()

        binding.footerBar.actionIcon.setOnClickListener { v -> playFadeOutAndBack(v) }

        // 初始化三个筛选按钮（全部、获得、使用）
        buttons += ScoreDetailBtnPhone(this, null, ScoreDetailBtnPhone.ScoreType.ALL, true)
        buttons += ScoreDetailBtnPhone(this, null, ScoreDetailBtnPhone.ScoreType.EARN)
        buttons += ScoreDetailBtnPhone(this, null, ScoreDetailBtnPhone.ScoreType.CONSUME)

        buttons.forEachIndexed { i, btn ->
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only buttons after the first get a start margin, so three buttons leave two gaps.
            if (i > 0) {
                lp.setMarginStart(btn.resources.getDimensionPixelSize(R.dimen.phone_score_rule_margin))
            }
            btn.layoutParams = lp
            binding.listContainer.addView(btn)
            btn.setOnClickListener {
                // The click is reported before the network check, so it is counted even when
                // offline.
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPage(
                        babelStatics3,
                        btn.type.des
                    )
                )
                // When offline, the handler stops here and the selection and list stay as they
                // were.
                if (LoginChecker.showNoNetworkIfNeeded(this, babelStatics3)) return@setOnClickListener
                // The filter switches only when updateSelected(true) returns true; otherwise
                // nothing below runs.
                if (btn.updateSelected(true)) {
                    selectedIndex = i
                    // selectedIndex is set before refresh, so the result passes the index check in
                    // onRecordsLoaded.
                    presenter.refresh(i)
                    deselectOthers(i)
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    private fun deselectOthers(index: Int) {
        for (i in buttons.indices) {
            if (index != i) {
                buttons[i].updateSelected(false)
            }
        }
    }

    /**
     * Loads filter 0 to match the initial selectedIndex, then registers the presenter.
     */
    private fun loadRecords() {
        presenter.refresh(0)
        presenter.register()
    }

    override fun onRecordsLoaded(recordList: List<ScoreItem>, index: Int) {
        // Ignores stale results: if ALL (0) is still loading when EARN (1) is tapped, the late ALL
        // list is dropped.
        if (index != selectedIndex) return
        showEmptyState(recordList.isEmpty())
        adapter.records.clear()
        adapter.records.addAll(recordList)
        adapter.notifyDataSetChanged()
    }

    override fun onScoreUpdated(score: Int, level: Int, accumulatedScore: Long, mutatedScore: Long) {}

    override fun onRecordsAppended(scoreRecordList: List<ScoreItem>) {
        // The footer is hidden on every append, even when nothing new arrived.
        adapter.showFooter = false
        if (scoreRecordList.isEmpty()) return
        adapter.records.addAll(scoreRecordList)
        // The start position is the size after adding minus the new count: 20 old rows plus 10 new
        // gives a size of 30, so rows 20 to 29 are inserted.
        adapter.notifyItemRangeInserted(
            adapter.records.size - scoreRecordList.size,
            scoreRecordList.size
        )
    }

    /**
     * When hasNext is true, only the footer is hidden; otherwise the list is cleared and the empty
     * state is shown.
     */
    override fun onLoadResult(hasNext: Boolean) {
        if (hasNext) {
            adapter.showFooter = false
            return
        }
        adapter.records.clear()
        adapter.notifyDataSetChanged()
        showEmptyState(true)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.addOnScrollListener(
            BaseRecyclerViewScrollListener(1, object : AdEventListener {
                override fun onRefresh() {
                    // Loads more only when the list is scrolled away from the top, so it never
                    // starts while resting at offset 0.
                    if (binding.recyclerView.computeVerticalScrollOffset() > 0) {
                        adapter.showFooter = true
                        presenter.load(selectedIndex)
                    }
                }

                override fun onRangeChanged(start: Int, end: Int) {}
                override fun onVisibilityChanged(isVisible: Boolean) {}
                override fun onIndexChanged(index: Int) {}
                override fun onCountChanged(itemCount: Int) {}
            })
        )
    }

    /**
     * The list and the empty text always take opposite visibility.
     */
    private fun showEmptyState(empty: Boolean) {
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.emptyText.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        // Returns when the layout has no view with this id.
        val header = findViewById<View>(2131368040) ?: return
        val lp = header.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin becomes at least the notch height: a notch of 80 with a margin of 24
        // gives 80, and a larger margin is kept.
        lp.topMargin = max(ImmersionHelper.getNotchHeight(this), lp.topMargin)
        header.layoutParams = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage(pageKey)
        initView()
        loadRecords()
        // Called after setContentView so the view looked up in onCutoutReady already exists.
        onCutoutReady()
    }

    override fun onDestroy() {
        // The shared cache is reset before the base teardown runs.
        ScoreCache.INSTANCE.reset()
        super.onDestroy()
    }
}
