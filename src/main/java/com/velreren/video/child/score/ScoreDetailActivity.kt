/*
 * A screen listing score records with three filter buttons (all, earned, consumed) and the current
 * score total. It is the ScoreView of a ScorePresenter: button taps and scrolling call refresh or
 * load with the selected button's index, and the presenter answers through the overridden
 * callbacks. Those callbacks fill or append to StarRecordAdapter and switch the empty state.
 * selectedIndex ties both sides together, since full loads for any other index are dropped.
 */
package com.velreren.video.child.score

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.score.view.ScoreDetailBtn
import app.ui.binding.EmptyRecyclerBinding
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import score.ScoreCache
import score.ScoreItem
import app.card.holder.ScorePresenter
import app.card.holder.ScoreView
import ad.click.AdEventListener
import app.stars.StarRecordAdapter

class ScoreDetailActivity : BaseNewActivity(), ScoreView {
    private lateinit var binding: EmptyRecyclerBinding
    private val scoreButtons = mutableListOf<ScoreDetailBtn>()
    /**
     * Created with this activity as its view, so the presenter's results arrive in the callbacks
     * below.
     */
    private val presenter = ScorePresenter(this)
    private val recordAdapter = StarRecordAdapter()
    private val pageTag = "point_details"

    private var currentTag = ""
    /**
     * Index into scoreButtons, matching the order in initView; it starts on the ALL button, which
     * is created selected.
     */
    private var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EmptyRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage(pageTag)
        initView()
        loadFirstPage()
    }

    override fun onDestroy() {
        ScoreCache.INSTANCE.reset()
        super.onDestroy()
    }

    private fun initView() {
        binding.searchBar.titleText.text = "星星明细"
        setupRecyclerView()
        binding.searchBar.backIcon.setOnClickListener { onBackClick(it) }

        // The add order fixes each button's index, which is what the presenter receives as the
        // page argument.
        scoreButtons.add(ScoreDetailBtn(this, null, ScoreDetailBtn.ScoreType.ALL, true))
        scoreButtons.add(ScoreDetailBtn(this, null, ScoreDetailBtn.ScoreType.EARN))
        scoreButtons.add(ScoreDetailBtn(this, null, ScoreDetailBtn.ScoreType.CONSUME))

        scoreButtons.forEachIndexed { index, button ->
            binding.listContainer.addView(button)
            button.setOnClickListener { onScoreBtnClick(button, index, it) }
        }
    }

    private fun loadFirstPage() {
        // Refreshing index 0 matches the starting selectedIndex, so its result passes the page
        // check in onRecordsLoaded.
        presenter.refresh(0)
        presenter.register()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = recordAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addOnScrollListener(BaseRecyclerViewScrollListener(1, object : AdEventListener {
            override fun onRangeChanged(start: Int, length: Int) {}
            override fun onIndexChanged(index: Int) {}
            override fun onCountChanged(itemCount: Int) {}
            override fun onVisibilityChanged(visible: Boolean) {}
            override fun onRefresh() {
                // Ignored while the list is not scrolled, so an unscrolled or empty list never
                // triggers paging.
                if (binding.recyclerView.computeVerticalScrollOffset() > 0) {
                    // The footer stays shown until onRecordsAppended or a hasMore result hides it.
                    recordAdapter.showFooter = true
                    presenter.load(selectedIndex)
                }
            }
        }))
    }

    private fun onBackClick(view: View) {
        playFadeOutAndBack(view)
    }

    private fun onScoreBtnClick(button: ScoreDetailBtn, index: Int, view: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), button.type.des))
        // With no network the helper gives the feedback, and the selection stays as it was.
        if (LoginChecker.showNoNetworkIfNeeded(this, getBabelStatics3())) return
        // When updateSelected returns false, nothing is reloaded or deselected.
        if (!button.updateSelected(true)) return

        presenter.refresh(index)
        // Clears every other button, so only the tapped one stays selected.
        updateSelection(index)
        selectedIndex = index
        binding.recyclerView.scrollToPosition(0)
    }

    private fun updateSelection(selectedIndex: Int) {
        for (i in scoreButtons.indices) {
            if (selectedIndex != i) {
                scoreButtons[i].updateSelected(false)
            }
        }
    }

    override fun showLoadingView() {
        setStatusBarEnabled(true)
    }

    override fun onRecordsAppended(scoreRecordList: List<ScoreItem>) {
        recordAdapter.showFooter = false
        if (scoreRecordList.isEmpty()) return
        recordAdapter.records.addAll(scoreRecordList)
        // With 20 rows before and 10 appended, the range starts at 30 - 10 = 20 and spans 10.
        recordAdapter.notifyItemRangeInserted(recordAdapter.records.size - scoreRecordList.size, scoreRecordList.size)
    }

    override fun onRecordsLoaded(recordList: List<ScoreItem>, page: Int) {
        // Drops results for a filter that is no longer selected, so a slow response cannot
        // overwrite the current list.
        if (page != selectedIndex) return
        if (recordList.isEmpty()) {
            showEmptyState(true)
        } else {
            showEmptyState(false)
        }
        recordAdapter.records.clear()
        recordAdapter.records.addAll(recordList)
        recordAdapter.notifyDataSetChanged()
    }

    private fun showEmptyState(empty: Boolean) {
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.emptyText.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onScoreUpdated(score: Int, level: Int, accumulatedScore: Long, mutatedScore: Long) {
        binding.rightButton.setText(score.toString())
    }

    override fun onLoadingFinished() {
        setStatusBarEnabled(false)
    }

    override fun onLoadResult(hasMore: Boolean) {
        // A false hasMore clears the whole list and shows the empty text, not only the footer.
        if (hasMore) {
            recordAdapter.showFooter = false
        } else {
            recordAdapter.records.clear()
            recordAdapter.notifyDataSetChanged()
            showEmptyState(true)
        }
    }
}
