/*
 * Shows the interactive game list in a four-column grid: onCreate inflates EmptyListBinding, gets
 * InteractiveGameListViewModel, wires the views, starts observing listData and only then calls
 * requestList. Each ApiResource that listData emits goes through handleListState, which fills the
 * adapter and switches between the recycler and the empty view. A tap on a grid cell comes back
 * through the adapter callback to onItemClick. The scrollTracker padder is built in initViews and
 * applied again when onCutoutReady fires.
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
import app.ui.binding.EmptyListBinding
import app.util6.CartoonRouterUtils
import app.util6.ToastUtils
import app.viewmodel.InteractiveGameListViewModel
import com.norvabex.cupid.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import log.LogUtils

/**
 * 互动游戏列表 Activity（Pad 版），网格 4 列。
 */
class InteractiveGameListNPadActivity : BaseNewActivity() {

    /**
     * Assigned in onCreate before initViews reads it; because it is lateinit, any earlier access
     * throws.
     */
    private lateinit var binding: EmptyListBinding
    private lateinit var viewModel: InteractiveGameListViewModel
    private var adapter: InteractiveGameListAdapter? = null
    /**
     * Null until initViews creates it, so an onCutoutReady call that arrives earlier skips the
     * padding through the ?. call.
     */
    private var scrollTracker: WindowInsetsPadder? = null

    private fun initViews() {
        binding.btnBack.setOnClickListener { onBackClick(it) }
        binding.emptyView.showEmpty(2131821616, 2131234468, 0, null)

        val spacing = resources.getDimensionPixelSize(2131165773)
        adapter = InteractiveGameListAdapter(2131559560, getBabelStatics3()) { item ->
            onItemClick(item)
        }
        // The span count is 4. The !! cannot fail here because adapter was assigned just above.
        setupGrid(binding.recyclerList, adapter!!, 4, spacing)

        val titleColor = ContextCompat.getColor(this, R.color.white)
        val fadeDistance = resources.getDimensionPixelSize(2131165666)
        bindTitleFade(binding.titleBar, binding.emptyImage, binding.recyclerList, fadeDistance, titleColor)

        val topSpace = resources.getDimensionPixelSize(2131165465)
        scrollTracker = WindowInsetsPadder(this, binding.titleBar, binding.recyclerList, topSpace)
        // The padding is applied once here and again in onCutoutReady, so it runs again after the
        // cutout callback.
        scrollTracker?.applyPadding()
    }

    private fun onBackClick(view: View) {
        playFadeOutAndBack(view)
    }

    // 上报点击、打开游戏，并通知 ViewModel
    private fun onItemClick(item: InteractiveGameItem) {
        sendClickPingback(getBabelStatics3(), item.gameId)
        CartoonRouterUtils.openInteractiveGamePage(this, item.gameUrl, item.gameName, item.gameId)
        // The same gameId goes to the pingback, the router and the ViewModel, in that order, so
        // the report runs after the game page is opened.
        viewModel.reportGame(item.gameId)
    }

    private fun observeViewModel() {
        viewModel.listData.observe(this) { handleListState(it) }
    }

    private fun handleListState(state: ApiResource<List<InteractiveGameItem>>) {
        // LOADING is the only state that enables the status bar; every other branch, including
        // else, disables it.
        when (state.status) {
            Status.LOADING -> setStatusBarEnabled(true)
            Status.SUCCESS -> {
                setStatusBarEnabled(false)
                // Null data on SUCCESS becomes an empty list, so the log reads count=0 while the
                // recycler stays visible and the empty view stays hidden.
                val games = state.data ?: emptyList()
                adapter?.setGames(games)
                binding.recyclerList.setVisibility(View.VISIBLE)
                binding.emptyView.setVisibility(View.GONE)
                LogUtils.d(TAG, "list success: count=${games.size}")
            }
            Status.EMPTY -> {
                setStatusBarEnabled(false)
                adapter?.setGames(emptyList())
                binding.recyclerList.setVisibility(View.GONE)
                binding.emptyView.setVisibility(View.VISIBLE)
                LogUtils.d(TAG, "list empty")
            }
            Status.ERROR -> {
                // ERROR changes neither the adapter nor either view's visibility, so a list loaded
                // earlier stays on screen under the toast.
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
        binding = EmptyListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(InteractiveGameListViewModel::class.java)
        initViews()
        // The observer is registered before requestList so that the states the request produces go
        // through handleListState.
        observeViewModel()
        viewModel.requestList()
    }

    companion object {
        private const val TAG = "InteractiveGameListNPadActivity"
    }
}
