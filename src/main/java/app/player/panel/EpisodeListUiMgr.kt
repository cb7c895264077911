/*
 * Shows a horizontal list of the current episodes, with range tabs above it, while the player is
 * not in full screen. Two store subscriptions drive it: a new episode list refreshes the adapter
 * and tabs, and either a new list or new player info scrolls to the episode that is playing. Tabs
 * appear only when there are at least PANEL_SIZE episodes. Picking a tab jumps the list to the
 * first episode of that block. Scrolling the list passes the end of its visible range back to the
 * tabs. The binding is lateinit and set in createView, so the observers need createView to have
 * run first.
 */
package app.player.panel

import ad.click.AdEventListener
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.indexOfVideo
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.view.LinearLayoutManagerWrap
import kotlin.math.min
import mvi.core.Disposable
import org.teldetix.video.cartoon.adapter.RecycleListAdapter
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.velreren.basecore.card.model.item._B
import ui.binding.EpisodeRangeBinding

class EpisodeListUiMgr(
    activity: Activity,
    playerId: Int,
    parent: ViewGroup
) : UiMgrBase(activity, playerId, parent) {

    /**
     * Assigned once in createView. Any method here that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: EpisodeRangeBinding

    /**
     * All three are created in initRecycler and stay null until then, so every use goes through a
     * safe call.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var scrollListener: BaseRecyclerViewScrollListener? = null
    private var episodeAdapter: RecycleListAdapter<_B>? = null

    private val mgrType = UIMgrType.EPISODE_LIST
    /**
     * Block name sent with the exposure pingback in onBecomeVisible and with each tab-selection
     * event.
     */
    private val pingbackBlock = "episode_list"

    // ── Create view ──

    override fun createView(parent: ViewGroup) {
        val inflater = parent.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // Passing true as the last argument attaches the inflated layout straight to parent, so
        // nothing else adds binding.root.
        binding = EpisodeRangeBinding.inflate(
            inflater, parent, true
        )
        binding.titleText.paint.isFakeBoldText = true
        initRecycler()
    }

    // ── Identity & Lifecycle ──

    override fun getUiMgrType() = mgrType

    /**
     * Each observer reads the other value from the store's current state, so a change to either
     * one can re-run scrollToPlayingEpisode. If PlayerStore.getInstance() is null, both
     * subscriptions are null and listOfNotNull returns an empty list.
     */
    override fun getSubscriptions(): List<Disposable> {
        val episodeSub = PlayerStore.getInstance()?.observeState(
            selector = { it.curEpisodeList },
            observer = { episodes -> episodes?.let(::onEpisodeListChanged) }
        )
        val playerInfoSub = PlayerStore.getInstance()?.observeState(
            selector = { it.curPlayerInfo },
            observer = { onPlayerInfoChanged(it) }
        )
        return listOfNotNull(episodeSub, playerInfoSub)
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()

        // Rebinds every row and re-registers the adapter handler each time the panel becomes
        // visible, before the exposure pingback is sent.
        episodeAdapter?.let { adapter ->
            adapter.notifyDataSetChanged()
            adapter.registerHandler()
        }

        PingbackHelper.sendBlock(
            getPingbackStatics(), pingbackBlock
        )
    }

    override fun unmount() {
        super.unmount()
        // Drops the listener reference and releases the adapter after the base unmount has run.
        scrollListener = null
        episodeAdapter?.release()
    }

    // ── Visibility predicate ──

    override fun createVisibilityPredicate(): ((PlayerState) -> Boolean) = { state ->
        !state.screenMode.isFullScreen
    }

    // ── Private methods ──

    private fun initRecycler() {
        // Horizontal and not reversed, so position 0 sits at the left edge. The same instance is
        // also installed on the recycler view.
        layoutManager = LinearLayoutManagerWrap(activity, RecyclerView.HORIZONTAL, false)
            .setTag("ReduxEpisodeUiMgr")
            .also { binding.recyclerView.layoutManager = it }

        scrollListener = BaseRecyclerViewScrollListener(
            1, object : AdEventListener {
                override fun onIndexChanged(index: Int) {}
                override fun onCountChanged(itemCount: Int) {}
                override fun onVisibilityChanged(visible: Boolean) {}
                // This is the only callback that acts: the end of the visible range goes to
                // scrollTabTo, so the selected tab follows manual scrolling.
                override fun onRangeChanged(start: Int, end: Int) {
                    scrollTabTo(end)
                }
                override fun onRefresh() {}
            }
        )
        binding.recyclerView.addOnScrollListener(scrollListener!!)

        episodeAdapter = RecycleListAdapter<_B>(activity, 1266, playerId)
        binding.recyclerView.adapter = episodeAdapter

        // updateTabs replaces this listener with one that calls onTabSelected. Taps reach
        // onTabTapped only until a list with at least PANEL_SIZE episodes arrives.
        binding.episodeRangeGroup.setOnRangeSelectListener { index, text ->
            onTabTapped(index, text)
        }
    }

    private fun onEpisodeListChanged(episodes: List<_B>) {
        // The adapter is refreshed before scrolling, so the index that scrollToPlayingEpisode
        // finds refers to the new items.
        refreshEpisodeList(episodes)
        val state = PlayerStore.getInstance()?.state
        val playerInfo = state?.curPlayerInfo
        scrollToPlayingEpisode(playerInfo, episodes)
    }

    private fun onPlayerInfoChanged(playerInfo: PlayerInfo?) {
        val state = PlayerStore.getInstance()?.state
        val episodes = state?.curEpisodeList
        scrollToPlayingEpisode(playerInfo, episodes)
    }

    private fun refreshEpisodeList(episodes: List<_B>) {
        // setItems notifies the adapter, which throws while the list computes its layout, so the
        // refresh then runs after that layout pass.
        if (binding.recyclerView.isComputingLayout) {
            // Each deferred call captures the same list and checks the layout flag again, so it
            // can be posted more than once before it runs.
            binding.recyclerView.post { refreshEpisodeList(episodes) }
            return
        }
        episodeAdapter?.setItems(episodes, true)

        // The adapter refresh is skipped while the list is scrolling or computing
        // layout. Either condition alone skips it.
        val scrolled = binding.recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE ||
            binding.recyclerView.isComputingLayout
        if (!scrolled) {
            episodeAdapter?.notifyDataSetChanged()
        }

        // Tabs are rebuilt even when the notify above was skipped.
        updateTabs(episodes)
    }

    private fun scrollToPlayingEpisode(
        playerInfo: PlayerInfo?,
        episodes: List<_B>?
    ) {
        // Example: the playing episode is at index 10 and items 3 to 7 are visible. The list then
        // scrolls 10 to the left edge. Next the tab position is min(13, size - 1), which is 11
        // when there are 12 episodes. With no layout manager, first and last are both -1, so every
        // index counts as outside the visible range.
        if (playerInfo == null || episodes == null) return
        val index = episodes.indexOfVideo(playerInfo)
        if (index == -1) return

        val first = layoutManager?.findFirstVisibleItemPosition() ?: -1
        val last = layoutManager?.findLastVisibleItemPosition() ?: -1
        if (first > index || index > last) {
            layoutManager?.scrollToPositionWithOffset(index, 0)
        }

        // Passes a position three ahead of the playing episode, capped at the last index.
        scrollTabTo(min(index + 3, episodes.size - 1))
    }

    private fun scrollTabTo(startIndex: Int) {
        // Does nothing while the tabs are hidden, which is the case for fewer than PANEL_SIZE
        // episodes.
        if (binding.episodeRangeGroup.visibility == View.VISIBLE) {
            binding.episodeRangeGroup.selectRangeByEpisodePosition(
                startIndex, PANEL_SIZE
            )
        }
    }

    private fun updateTabs(episodes: List<_B>) {
        // Example: 49 episodes hides the tabs and returns; 50 or more sets them up and shows them.
        if (episodes.isEmpty() || episodes.size < PANEL_SIZE) {
            binding.episodeRangeGroup.visibility = View.GONE
            return
        }
        binding.episodeRangeGroup.setEpisodesWithLayout(
            episodes.size, PANEL_SIZE, R.layout.range_item_layout
        )
        binding.episodeRangeGroup.setOnRangeSelectListener { index, text ->
            onTabSelected(index, text)
        }
        binding.episodeRangeGroup.visibility = View.VISIBLE
    }

    private fun onTabSelected(index: Int, text: String) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                getPingbackStatics(), pingbackBlock, "tab${index}"
            )
        )
        // Example: tab index 2 scrolls to position 100, the first episode of the third block of
        // 50.
        val scrollTo = 50 * index
        layoutManager?.scrollToPositionWithOffset(scrollTo, 0)
    }

    private fun onTabTapped(index: Int, text: String) {
    }

    companion object {
        /**
         * Episodes per range tab, and also the minimum list size at which tabs are shown.
         */
        private const val PANEL_SIZE = 50
    }
}
