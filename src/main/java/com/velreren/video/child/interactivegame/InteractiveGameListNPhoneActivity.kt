/*
 * Shows the interactive game list in a two-column grid built on EmptyListTitleBinding. In onCreate
 * the binding and ViewModel are created first, then initViews sets up the grid, title fade and
 * insets padder, then the listData observer is attached and requestList starts loading. Every
 * emitted ApiResource lands in handleListState, which drives the adapter and the
 * recycler/empty-view switch. Taps reach onItemClick through the adapter's lambda, and
 * onCutoutReady re-runs the padder.
 */
package com.velreren.video.child.interactivegame

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.child.listing.InteractiveGameListAdapter
import app.fenrazo.bindTitleFade
import app.fenrazo.sendClickPingback
import app.fenrazo.setupGrid
import app.fenrazo.WindowInsetsPadder
import app.item.InteractiveGameItem
import app.ui.binding.EmptyListTitleBinding
import app.util6.CartoonRouterUtils
import app.util6.ToastUtils
import app.viewmodel.InteractiveGameListViewModel
import com.norvabex.cupid.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import log.LogUtils

/**
 * 互动游戏列表 Activity（Phone 版），网格 2 列。
 */
class InteractiveGameListNPhoneActivity : BaseNewActivity() {

    /**
     * lateinit and set in onCreate before initViews, which reads btnBack, emptyView, recyclerList,
     * titleBar and emptyImage from it.
     */
    private lateinit var binding: EmptyListTitleBinding
    private lateinit var viewModel: InteractiveGameListViewModel
    /**
     * Stays null until initViews builds it; handleListState reaches it only through ?. calls.
     */
    private var adapter: InteractiveGameListAdapter? = null
    private var scrollTracker: WindowInsetsPadder? = null

    private fun initViews() {
        binding.btnBack.setOnClickListener { onBackClick(it) }
        binding.emptyView.showEmpty(2131821616, 2131234468, 0, null)

        val spacing = resources.getDimensionPixelSize(2131165773)
        adapter = InteractiveGameListAdapter(2131559561, getBabelStatics3()) { item ->
            onItemClick(item)
        }
        // The span count is 2. The !! holds because adapter is assigned two statements earlier.
        setupGrid(binding.recyclerList, adapter!!, 2, spacing)

        val titleColor = ContextCompat.getColor(this, R.color.white)
        val fadeDistance = resources.getDimensionPixelSize(2131165696)
        bindTitleFade(binding.titleBar, binding.emptyImage, binding.recyclerList, fadeDistance, titleColor)

        val topSpace = resources.getDimensionPixelSize(2131165559)
        scrollTracker = WindowInsetsPadder(this, binding.titleBar, binding.recyclerList, topSpace)
        // The first padding pass runs here. onCutoutReady repeats it, and its ?. call skips the
        // pass if the tracker does not exist yet.
        scrollTracker?.applyPadding()
    }

    private fun onBackClick(view: View) {
        playFadeOutAndBack(view)
    }

    // 上报点击、打开游戏，并通知 ViewModel
    private fun onItemClick(item: InteractiveGameItem) {
        sendClickPingback(getBabelStatics3(), item.gameId)
        CartoonRouterUtils.openInteractiveGamePage(this, item.gameUrl, item.gameName, item.gameId)
        // The three calls share item.gameId: the click pingback first, then the game page, then
        // the ViewModel report.
        viewModel.reportGame(item.gameId)
    }

    private fun observeViewModel() {
        viewModel.listData.observe(this) { handleListState(it) }
    }

    private fun handleListState(state: ApiResource<List<InteractiveGameItem>>) {
        // Only LOADING turns the status bar on; SUCCESS, EMPTY, ERROR and any other status turn it
        // off.
        when (state.status) {
            Status.LOADING -> setStatusBarEnabled(true)
            Status.SUCCESS -> {
                setStatusBarEnabled(false)
                // If SUCCESS carries null data, the adapter gets an empty list but the recycler is
                // still shown and the empty view hidden, and the log reports count=0.
                val games = state.data ?: emptyList()
                adapter?.setGames(games)
                binding.recyclerList.setVisibility(View.VISIBLE)
                binding.emptyView.setVisibility(View.GONE)
                LogUtils.d(TAG, "list success: count=${games.size}")
            }
            Status.EMPTY -> {
                setStatusBarEnabled(false)
                // The adapter is cleared as well as hidden, so no items from an earlier SUCCESS
                // stay in it.
                adapter?.setGames(emptyList())
                binding.recyclerList.setVisibility(View.GONE)
                binding.emptyView.setVisibility(View.VISIBLE)
                LogUtils.d(TAG, "list empty")
            }
            Status.ERROR -> {
                // On ERROR the views keep whatever visibility the previous state set; only a log
                // line and a toast are produced.
                setStatusBarEnabled(false)
                LogUtils.e(TAG, "list error: ${state.message}")
                ToastUtils.showShortResDeprecated(this, 2131822834)
            }
            else -> setStatusBarEnabled(false)
        }
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        scrollTracker?.applyPadding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRpage("dhw_interact_game_list")
        binding = EmptyListTitleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(InteractiveGameListViewModel::class.java)
        initViews()
        // The observer is attached before requestList, so the states the request produces are
        // delivered to handleListState.
        observeViewModel()
        viewModel.requestList()
    }

    companion object {
        private const val TAG = "InteractiveGameListNPhoneActivity"
    }
}
