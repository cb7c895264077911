/*
 * Shows a two-column staggered list of goods under a header image, loaded through
 * GoodsPageViewModel and re-requested by pull-to-refresh. onCreate keeps a fixed order: the view
 * model exists before it is observed and loaded, and the list is built before its scroll listener
 * is added. Each SUCCESS state appends the items to the adapter and, once the list has laid out,
 * reports the visible goods. Reports are also sent whenever scrolling stops, and each item id is
 * reported only once per activity. Scrolling fades the title bar from transparent to opaque white
 * over the first 50dp of offset.
 */
package com.velreren.video.child.activity

import app.child.listing.GoodsPageAdapter
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import app.ui.binding.SwipeListPageBinding
import app.item.GoodsPageItem
import logging.Logger
import app.pingback3.PingbackHelper
import app.util6.ImmersionHelper
import app.viewmodel.GoodsPageViewModel

class GoodsPageActivity : BaseNewActivity() {

    private lateinit var binding: SwipeListPageBinding
    private lateinit var viewModel: GoodsPageViewModel
    private var adapter: GoodsPageAdapter? = null
    /**
     * Item ids already sent as exposure events; it is only added to in reportVisibleGoods, so a
     * refresh or re-scroll does not report an id again.
     */
    private val exposedKeys = HashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so the statistics object already carries this value when it is handed to the
        // adapter and to later pingbacks.
        getBabelStatics3().setRseat("youzan")
        binding = SwipeListPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViewModel()
        initView()
        initRecyclerView()
        initScrollListener()
        observeData()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "onDestroy")
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(GoodsPageViewModel::class.java)
    }

    private fun initView() {
        // The title bar keeps its own top padding if it has one; otherwise it falls back to the
        // notch height, which stays 0 unless isRebuildPortrait holds. For example, with padding 0
        // and a notch of 80 the padding becomes 80, while padding 24 stays 24.
        var statusBarHeight = binding.titleBar.paddingTop
        var notchHeight = 0
        if(ImmersionHelper.isRebuildPortrait(this))
        {
            notchHeight = ImmersionHelper.getNotchHeight(this).coerceAtLeast(0)
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = notchHeight
        }
        binding.titleBar.setPadding(
            binding.titleBar.paddingStart,
            statusBarHeight,
            binding.titleBar.paddingEnd,
            binding.titleBar.paddingBottom
        )
        binding.btnBack.setOnClickListener { view -> this@GoodsPageActivity.onBackClick(view) }
        // The title starts hidden; ScrollListener.onScrolled raises its alpha as the list scrolls.
        binding.pageTitle.alpha = 0f
        binding.swipeRefresh.setOnRefreshListener { this@GoodsPageActivity.onRetry() }
    }

    private fun observeData() {
        viewModel.goodsData.observe(this, Observer { this@GoodsPageActivity.handleState(it) })
    }

    private fun handleState(res: ApiResource<*>) {
        // The refresh indicator is cleared on every state except LOADING.
        if (res.status != Status.LOADING) binding.swipeRefresh.isRefreshing = false
        when (res.status) {
            Status.LOADING -> {
                // A pull-refresh already shows its own spinner, so the status bar is shown only
                // for other loads.
                if (!binding.swipeRefresh.isRefreshing) {
                    setStatusBarEnabled(true)
                }
            }
            Status.SUCCESS -> {
                setStatusBarEnabled(false)
                // A null payload is treated as an empty list, so the adapter gets an append of
                // zero items.
                val list = (res.data as List<GoodsPageItem>?) ?: emptyList()
                adapter?.appendGoods(list, false)
                // Deferred with post so that visible positions are read after the list has laid
                // out the new items.
                binding.contentList.post { this@GoodsPageActivity.onLayoutReady() }
                Logger.i(TAG, "数据加载成功: count=${list.size}")
            }
            Status.ERROR -> {
                setStatusBarEnabled(false)
                Logger.e(TAG, "数据加载失败: ${res.message}")
            }
            Status.EMPTY -> {
                setStatusBarEnabled(false)
                Logger.i(TAG, "数据为空")
            }
            else -> {
                setStatusBarEnabled(false)
            }
        }
    }

    private fun onLayoutReady() {
        reportVisibleGoods()
    }

    private fun onBackClick(view: View) {
        playFadeOutAndBack(view)
    }

    private fun onRetry() {
        loadData()
    }

    private fun loadData() {
        viewModel.requestGoods()
    }

    private fun initRecyclerView() {
        val baseStatics = getBabelStatics3()
        adapter = GoodsPageAdapter(this, baseStatics)
        // Two spans in vertical orientation (1); gap strategy 0 turns off the layout manager's gap
        // handling, so items stay in the spans where they were first placed.
        val layoutManager = StaggeredGridLayoutManager(2, 1).apply {
            gapStrategy = 0
        }
        val cardMarginHorizontal = resources.getDimensionPixelOffset(R.dimen.dimen_12dp)
        val cardMarginVertical = resources.getDimensionPixelOffset(R.dimen.dimen_16dp)
        binding.contentList.layoutManager = layoutManager
        binding.contentList.adapter = adapter
        binding.contentList.addItemDecoration(SpacingDecoration(cardMarginHorizontal, cardMarginVertical))
        // Adapter position 0 is treated as this header by SpacingDecoration and
        // reportVisibleGoods.
        adapter?.setHeaderUrl("https://images.example/lequ/20260302/bc85893e795b4529b7a548d25fee2f44.jpg")
    }

    private fun initScrollListener() {
        binding.contentList.addOnScrollListener(
            ScrollListener(
                (0.0f * resources.displayMetrics.density).toInt(),
                (50.0f * resources.displayMetrics.density).toInt(),
                this
            )
        )
    }

    /**
     * Position 0 and NO_POSITION (-1) get no offsets. Positions 1 and 2, the first row, get top
     * spacing. The outer side of each column gets the full horizontal spacing and the inner side
     * gets half, so the gap between columns equals the outer margin. With 36px: the left column
     * gets 36 left and 18 right, and the right column gets 18 left and 36 right, a 36px gap
     * between them. The bottom offset is half the horizontal spacing.
     */
    private class SpacingDecoration(
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            if (position == -1 || position == 0) {
                outRect.set(0, 0, 0, 0)
                return
            }
            if (position == 1 || position == 2) {
                outRect.top = verticalSpacing
            }
            if (layoutParams.spanIndex % 2 == 0) {
                outRect.left = horizontalSpacing
                outRect.right = outRect.left / 2
            } else {
                outRect.left = horizontalSpacing / 2
                outRect.right = horizontalSpacing
            }
            outRect.bottom = horizontalSpacing / 2
        }
    }

    /**
     * Holds the activity itself and reaches into its binding to tint the title bar.
     */
    private class ScrollListener(
        private val startThreshold: Int,
        private val endThreshold: Int,
        private val activity: GoodsPageActivity
    ) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // State 0 is SCROLL_STATE_IDLE, so exposure is reported only once a fling or drag has
            // settled.
            if (newState == 0) {
                activity.reportVisibleGoods()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val offsetY = recyclerView.computeVerticalScrollOffset()
            // Alpha rises linearly between the two thresholds and is clamped to 0 and 1 outside
            // them. At density 3 the end threshold is 150px, so an offset of 75 gives 0.5, which
            // becomes 127 in the white background below.
            val alpha = when {
                offsetY <= startThreshold -> 0.0f
                offsetY >= endThreshold -> 1.0f
                else -> (offsetY - startThreshold).toFloat() / (endThreshold - startThreshold)
            }
            val alphaInt = (alpha * 255).toInt()
            val alphaColor = Color.argb(alphaInt, 255, 255, 255)
            activity.binding.titleBar.setBackgroundColor(alphaColor)
            activity.binding.pageTitle.alpha = alpha
        }
    }

    /**
     * Scans from the smallest first-visible position across both spans to the largest last-visible
     * one, so partly shown items in either column are included. Positions with no goods item or an
     * empty id are skipped.
     */
    private fun reportVisibleGoods() {
        val localAdapter = adapter ?: return
        val layoutManager = binding.contentList.layoutManager
        val staggeredLayoutManager = layoutManager as? StaggeredGridLayoutManager ?: return
        val firstPositions = staggeredLayoutManager.findFirstVisibleItemPositions(null)
        val lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null)
        if (firstPositions.isEmpty() || lastPositions.isEmpty()) {
            return
        }
        val firstVisiblePosition = firstPositions.minOrNull() ?: return
        val lastVisiblePosition = lastPositions.maxOrNull() ?: return
        for (adapterPosition in firstVisiblePosition..lastVisiblePosition) {
            val goodsItem = localAdapter.getGoodsAt(adapterPosition) ?: continue
            if (goodsItem.getItemId().length == 0) {
                continue
            }
            val key = goodsItem.getItemId()
            if (exposedKeys.add(key)) {
                // The reported index is one less than the adapter position, so the first item
                // after position 0 is reported as 0.
                PingbackHelper.sendTypedEvent(
                    getBabelStatics3(),
                    "goods",
                    goodsItem.getItemId(),
                    adapterPosition - 1
                )
            }
        }
    }

    companion object {
        private const val TAG = "GoodsPageActivity"
    }

}
