/*
 * Manages an episode side panel for one player: it inflates a layout into parentView with a
 * two-column episode grid and, for lists longer than 50, a horizontal strip of range tabs that
 * follows the grid's scroll position. The episode list and the current video id come from a
 * PlayerStore subscription through buildSnapshot and applySnapshot, which update the adapter, the
 * tabs and the highlighted position. An episode click builds PlayData, sends pingbacks, passes the
 * data to PlayerUiHandler and records pendingTvId, which is resolved when the store reports that
 * id as current. show calls ensureInflated before it touches any views, and after destroy every
 * public entry point returns early.
 */
package org.teldetix.video.portrait.dependencies.uimgr.experimentd

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.child.growth.EpisodeCardDataManager
import app.child.growth.PlayDataHelper
import app.child.growth.PlayerDataManager
import app.dialog5.AccountGuard
import app.episode2.EpisodeAdapter
import app.merch.PlayerSessionManager
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.playback.PlayerStatisticsHelper
import app.resources.base.ColorRes
import app.resources.base.DimenRes
import app.resources.player.AnimRes
import app.resources.player.ColorIds
import app.resources.player.LayoutRes
import app.resources7.ResourceIdTable
import com.velreren.video.child.R
import app.util6.TextHelper
import app.util6.ToastUtils
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics
import com.velreren.video.child.pingback.BabelStatics
import mvi.core.Disposable
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.mode.PlayData
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.velreren.basecore.card.CardInternalNameEnum
import org.velreren.basecore.card.model.item._B

/**
 * dUiBabelStaticsProvider is called again for each pingback and width check, so each event reads
 * the statics it returns at that moment rather than a value captured at construction.
 */
class PortDEpisodeUIMgr(
    private val activity: Activity,
    private val playerId: Int,
    private val parentView: ViewGroup,
    private val dUiBabelStaticsProvider: () -> BabelStatics,
    private val listener: EpisodeListener,
) {

    /**
     * onEpisodeClick fires for the close button, for range tabs and for episode clicks that pass
     * the 500 ms debounce, even when the click is then rejected. onPendingResolved fires once the
     * clicked episode becomes the store's current one.
     */
    interface EpisodeListener {
        fun onEpisodeClick()
        fun onPendingResolved()
        fun onClose()
    }

    private var rootView: View? = null
    private var scrollView: HorizontalScrollView? = null
    private var episodeContainer: LinearLayout? = null
    private var emptyView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var hintView: View? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: EpisodeAdapter? = null
    private var storeSubscription: Disposable? = null

    /**
     * Set from each store snapshot; it is compared with episode tv ids to find currentIndex and to
     * reject clicks on the episode already playing.
     */
    private var currentTvId: String? = null
    /**
     * Set only when a click hands PlayData to the player. It is cleared when resolved, on close,
     * on hide and on destroy, so onPendingResolved never fires for a request made before the panel
     * was hidden.
     */
    private var pendingTvId: String? = null
    /**
     * show also resets this, so a tap that lands within 500 ms of opening the panel is ignored.
     */
    private var lastClickTime = 0L

    /**
     * hide sets this to false at once while the view stays visible for the exit animation, so
     * visibility alone does not tell whether the panel is logically open.
     */
    private var shown = false
    private var destroyed = false

    /**
     * One holder per range tab, in the order returned by buildRanges, so a holder index is a range
     * index. The list is empty when there are 50 episodes or fewer.
     */
    private val holders = mutableListOf<EpisodeViewHolder>()
    private var episodes: List<_B> = emptyList()
    private var currentIndex = -1
    private var selectedIndex = -1
    /**
     * Episode index of a programmatic scroll still in flight. While it is not -1, scroll callbacks
     * leave the tab highlight alone, so intermediate positions do not make the tab flicker.
     */
    private var pendingScrollIndex = -1

    /**
     * Both each scroll delta and the return to idle re-sync the highlighted tab with the first
     * visible row.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) onScrollChanged()
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = onScrollChanged()
    }

    /**
     * The width is applied now and again after the next layout pass, because player_root may
     * report width 0 before it is laid out. The block pingback is sent only on a hidden-to-shown
     * transition, so calling show while already open does not resend it.
     */
    fun show() {
        if (destroyed) return
        ensureInflated()
        lastClickTime = SystemClock.elapsedRealtime()
        val wasShown = shown
        shown = true
        updateWidth()
        rootView?.clearAnimation()
        rootView?.visibility = View.VISIBLE
        adapter?.setSelectionMode(true)
        adapter?.notifyEpisodesInserted()
        rootView?.post { updateWidthIfShown() }
        rootView?.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.panel_enter))
        if (!wasShown) {
            PingbackHelper.sendBlock(dUiBabelStaticsProvider(), FULLSCREEN_LIST_BLOCK)
        }
        // If the current episode is in the list, the grid is moved to it; otherwise the first tab
        // is highlighted and the grid goes to the top.
        if (currentIndex in episodes.indices) {
            scrollToCurrentEpisode()
        } else if (episodes.isNotEmpty()) {
            selectRange(0)
            layoutManager?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Pending state is dropped before anything else so that a late store update cannot report a
     * request made while the panel was open. If the panel was never logically shown, it is hidden
     * immediately with no exit animation.
     */
    fun hide() {
        pendingScrollIndex = -1
        pendingTvId = null
        adapter?.setSelectionMode(false)
        if (!shown) {
            rootView?.clearAnimation()
            rootView?.visibility = View.GONE
            return
        }
        shown = false
        val root = rootView ?: return
        root.clearAnimation()
        val animation = AnimationUtils.loadAnimation(activity, AnimRes.panel_exit)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                // The panel may have been shown again while the exit animation ran.
                if (!shown) root.visibility = View.GONE
            }
            override fun onAnimationRepeat(animation: Animation) = Unit
        })
        root.startAnimation(animation)
    }

    /**
     * The store subscription is disposed first so that no snapshot can arrive while views are
     * being released. The scroll listener is removed before the adapter is detached, and all
     * indices go back to -1 to match the empty list.
     */
    fun destroy() {
        if (destroyed) return
        destroyed = true
        pendingTvId = null
        shown = false
        adapter?.setSelectionMode(false)
        storeSubscription?.dispose()
        storeSubscription = null
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.adapter = null
        adapter?.reset()
        adapter = null
        layoutManager = null
        episodeContainer?.removeAllViews()
        holders.clear()
        rootView?.clearAnimation()
        rootView?.let(parentView::removeView)
        rootView = null
        scrollView = null
        episodeContainer = null
        emptyView = null
        recyclerView = null
        hintView = null
        episodes = emptyList()
        currentTvId = null
        currentIndex = -1
        selectedIndex = -1
        pendingScrollIndex = -1
    }

    /**
     * True only once player_root has a positive width and the panel's measured width equals two
     * fifths of it, for example 400 for a 1000-pixel player.
     */
    val isWidthApplied: Boolean
        get() {
            val root = rootView ?: return false
            val decor = activity.findViewById<View>(R.id.player_root) ?: return false
            return decor.width > 0 && root.width == computeWidth(decor.width)
        }

    /**
     * Inflation happens once. The layout is inflated without attaching and then added explicitly,
     * and renderEpisodes(0) starts it in the empty state. The store subscription is retried on
     * every call because the store may not have existed on an earlier call.
     */
    fun ensureInflated() {
        if (destroyed) return
        if (rootView == null) {
            val root = LayoutInflater.from(activity).inflate(LayoutRes.episode_list_panel, parentView, false)
            parentView.addView(root)
            rootView = root
            scrollView = root.findViewById(R.id.episode_range_scroll)
            episodeContainer = root.findViewById(R.id.episode_range_container)
            emptyView = root.findViewById(R.id.episode_list_label)

            val recycler = root.findViewById<RecyclerView>(R.id.episode_recycler)
            // The grid has two columns; SpacingItemDecoration and toRangeIndex both divide
            // positions by this count.
            layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
            adapter = EpisodeAdapter { episode, position -> onEpisodeClicked(episode, position) }
            recycler.layoutManager = layoutManager
            recycler.adapter = adapter
            val columnSpacing = activity.resources.getDimensionPixelSize(DimenRes.episode_column_spacing)
            val rowSpacing = activity.resources.getDimensionPixelSize(DimenRes.episode_row_spacing)
            recycler.addItemDecoration(SpacingItemDecoration(columnSpacing, rowSpacing))
            recycler.addOnScrollListener(scrollListener)
            recyclerView = recycler

            hintView = root.findViewById(R.id.episode_empty)
            // Closing drops any pending request, so its later start will not call
            // onPendingResolved.
            root.findViewById<View>(R.id.episode_close).setOnClickListener { view ->
                pendingTvId = null
                sendFullscreenPingback("close", false)
                listener.onEpisodeClick()
                listener.onClose()
            }
            renderEpisodes(0)
        }
        ensureStoreSubscribed()
    }

    /**
     * If no PlayerStore instance exists yet, nothing is subscribed and the next ensureInflated
     * call tries again.
     */
    private fun ensureStoreSubscribed() {
        if (storeSubscription != null) return
        val store = PlayerStore.getInstance() ?: return
        storeSubscription = store.observeState(
            selector = ::buildSnapshot,
            consumer = ::onStoreSnapshot,
        )
    }

    private fun buildSnapshot(state: PlayerState): EpisodeStoreSnapshot {
        val videoInfo = state.curPlayerInfo?.videoInfo
        return EpisodeStoreSnapshot(state.curEpisodeList, videoInfo?.id)
    }

    private fun onStoreSnapshot(snapshot: EpisodeStoreSnapshot?) {
        applySnapshot(snapshot)
    }

    /**
     * The list is compared by equality, and tabs are rebuilt only when it differs. renderEpisodes
     * resets selectedIndex, so the highlight is chosen again below. currentIndex becomes -1 when
     * no episode's tv id equals the snapshot's id. Scrolling happens only while shown and only if
     * the list or the index actually changed.
     */
    private fun applySnapshot(snapshot: EpisodeStoreSnapshot?) {
        if (snapshot == null || destroyed) return
        val nextEpisodes = snapshot.episodes.orEmpty()
        val changed = episodes != nextEpisodes
        if (changed) {
            episodes = nextEpisodes.toList()
            adapter?.setEpisodes(episodes)
            renderEpisodes(episodes.size)
        }
        val previousIndex = currentIndex
        currentTvId = snapshot.currentTvId
        currentIndex = episodes.indexOfFirst { getTvId(it) == currentTvId }
        adapter?.setSelectedPosition(currentIndex)
        if (shown && (changed || previousIndex != currentIndex)) {
            if (currentIndex in episodes.indices) {
                scrollToCurrentEpisode()
            } else if (episodes.isNotEmpty()) {
                pendingScrollIndex = -1
                selectRange(0)
            }
        }
        // The episode requested by a click has started playing.
        pendingTvId?.takeIf { it == currentTvId }?.let {
            pendingTvId = null
            listener.onPendingResolved()
        }
    }

    /**
     * Tabs are rebuilt from scratch each time. With 50 or fewer episodes the strip is hidden and
     * the plain label is shown instead. The grid is hidden in favour of the hint view when
     * buildRanges yields no ranges.
     */
    private fun renderEpisodes(count: Int) {
        val container = episodeContainer ?: return
        container.removeAllViews()
        holders.clear()
        selectedIndex = -1
        val ranges = EpisodeRangeHelper.buildRanges(count)
        // Range tabs are only shown for long episode lists.
        val hasRanges = count > 50
        if (hasRanges) {
            for (range in ranges) {
                val item = LayoutInflater.from(activity).inflate(LayoutRes.episode_range_item, container, false)
                val title = item.findViewById<TextView>(R.id.episode_range_title)
                val indicator = item.findViewById<View>(R.id.episode_range_indicator)
                title.text = range.label
                item.contentDescription = "port_d_episode_range_${range.start}"
                item.setOnClickListener { onRangeClicked(range, it) }
                holders.add(EpisodeViewHolder(item, title, indicator))
                container.addView(item)
            }
        }
        scrollView?.visibility = if (hasRanges) View.VISIBLE else View.GONE
        emptyView?.visibility = if (hasRanges) View.GONE else View.VISIBLE
        recyclerView?.visibility = if (ranges.isEmpty()) View.GONE else View.VISIBLE
        hintView?.visibility = if (ranges.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The pingback and the listener call happen first, so they are sent even when
     * indexOfRangeStart returns -1 and the method stops. Otherwise, the grid is scrolled so that
     * the range's first episode sits at the top.
     */
    private fun onRangeClicked(range: EpisodeRangeHelper.EpisodeRange, view: View) {
        sendFullscreenPingback("list${range.start}", false)
        listener.onEpisodeClick()
        val targetIndex = EpisodeRangeHelper.indexOfRangeStart(range.start, episodes.size).takeIf { it != -1 } ?: return
        selectRange(EpisodeRangeHelper.rangeForPosition(targetIndex, episodes.size))
        layoutManager?.scrollToPositionWithOffset(targetIndex, 0)
    }

    private fun onScrollChanged() {
        syncSelectionOnScroll()
    }

    /**
     * The tab is highlighted at once. Marking the scroll as pending stops scroll callbacks from
     * overriding that highlight. The scroll is posted so that it runs after layout; when no
     * RecyclerView exists, the pending mark is cleared straight away instead.
     */
    private fun scrollToCurrentEpisode() {
        if (currentIndex !in episodes.indices) return
        selectRange(EpisodeRangeHelper.rangeForPosition(currentIndex, episodes.size))
        pendingScrollIndex = currentIndex
        val target = currentIndex
        recyclerView?.post { scrollToIndexIfReady(target) } ?: clearPendingScroll(target)
    }

    /**
     * The scroll is dropped if the panel was hidden or the current episode changed before this
     * ran. When the target row is not reachable as described by isPositionVisible, the grid jumps
     * to it and a second post clears the pending mark after that layout.
     */
    private fun scrollToIndexIfReady(index: Int) {
        if (!shown || currentIndex != index) return
        if (!isPositionVisible(index)) {
            layoutManager?.scrollToPositionWithOffset(index, 0)
            recyclerView?.post { scrollToIndex(index) }
            return
        }
        clearPendingScroll(index)
    }

    private fun scrollToIndex(index: Int) {
        clearPendingScroll(index)
    }

    /**
     * Returns true when the first visible row is the target's row. It also returns true when the
     * target row lies beyond the furthest scroll offset, since no further scroll could bring it to
     * the top.
     */
    private fun isPositionVisible(index: Int): Boolean {
        val manager = layoutManager ?: return false
        if (isSameRange(manager.findFirstVisibleItemPosition(), index)) return true
        return !isIndexInViewport(index)
    }

    /**
     * Checks whether the target row's top offset is within the maximum scroll offset. For example,
     * with items 120 high, a scroll range of 1200 and an extent of 600, maxOffset is 600, and
     * index 9 is row 4, offset 480, so it is reachable. With no views or anchor, the method
     * returns true, which makes isPositionVisible request a scroll.
     */
    private fun isIndexInViewport(index: Int): Boolean {
        val recycler = recyclerView ?: return true
        val manager = layoutManager ?: return true
        val anchor = manager.findViewByPosition(manager.findFirstVisibleItemPosition()) ?: return true
        val itemSize = manager.getDecoratedMeasuredHeight(anchor)
        if (itemSize <= 0) return true
        val maxOffset = (recycler.computeVerticalScrollRange() - recycler.computeVerticalScrollExtent())
            .coerceAtLeast(0)
        return toRangeIndex(index) * itemSize <= maxOffset
    }

    /**
     * firstVisible may be NO_POSITION. selectRange ignores any range index outside the tab list,
     * so the highlight then stays unchanged.
     */
    private fun syncSelectionOnScroll() {
        if (!shown || pendingScrollIndex != -1) return
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        selectRange(EpisodeRangeHelper.rangeForPosition(firstVisible, episodes.size))
    }

    /**
     * Does nothing for an out-of-range or already selected index, so with no tabs nothing is ever
     * highlighted. getOrNull covers selectedIndex being -1 after a rebuild.
     */
    private fun selectRange(index: Int) {
        if (index !in holders.indices || index == selectedIndex) return
        holders.getOrNull(selectedIndex)?.setHighlighted(false)
        selectedIndex = index
        holders[index].setHighlighted(true)
        scrollView?.post { scrollSelectedIntoView() }
    }

    private fun scrollSelectedIntoView() {
        val selectedView = holders.getOrNull(selectedIndex)?.rootView ?: return
        val scroll = scrollView ?: return
        // Center the selected range tab in the strip.
        val target = (selectedView.left - (scroll.width - selectedView.width) / 2).coerceAtLeast(0)
        scroll.smoothScrollTo(target, 0)
    }

    private fun onEpisodeClicked(episode: _B, position: Int) {
        handleEpisodeClick(episode, position)
    }

    /**
     * The listener and AccountGuard run before the tv id checks, so they fire even when the click
     * is rejected afterwards. A click with no tv id or no click_event data is dropped silently,
     * and one on the episode already playing only shows a toast.
     */
    private fun handleEpisodeClick(episode: _B, position: Int) {
        val now = SystemClock.elapsedRealtime()
        // Ignore clicks that follow the previous one too closely.
        if (now - lastClickTime < 500L) return
        lastClickTime = now
        listener.onEpisodeClick()
        AccountGuard.getInstance().play(0)
        val tvId = getTvId(episode)
        if (tvId.isNullOrEmpty()) return
        if (tvId == currentTvId) {
            ToastUtils.showLongRes(ResourceIdTable.already_playing)
            return
        }
        val eventData = episode.click_event?.data ?: return
        val statics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId)
        sendRangePingback(position)
        val playData = PlayDataHelper.buildPlayData(episode, false, true, statics)
        val isRecommend = !TextHelper.isNullString(episode.getStrOtherInfo("recommendEpisodePos"))
        val uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerId)
        val isDoramaOrEdu = uiConfig.isEduPlayer || uiConfig.isEduPlayerV2
        if (isDoramaOrEdu) {
            sendEpisodeClickPingback(episode, position, playData, statics, isRecommend)
        }
        // rcCheckPolicy is 1 for a recommended episode unless uiConfig.isEduPlayer is set; in
        // every other case it is 2.
        val rcCheckPolicy = if (isRecommend && !uiConfig.isEduPlayer) 1 else 2
        val playerStatistics = playData.playerStatistics
        // Only the last four digits of the sub type are compared, so 20004 and 4 both match and
        // are replaced with applyEnglishOffset(5).
        val statistics = if (isDoramaOrEdu && playerStatistics.getFromSubType() % 10000 == 4) {
            PlayerStatistics.Builder().copyFrom(playerStatistics)
                .fromSubType(PlayerStatisticsHelper.applyEnglishOffset(5))
                .build()
        } else {
            playerStatistics
        }
        val builder = PlayData.PlayDataBuilder().copyFrom(playData)
            .setRcCheckPolicy(rcCheckPolicy)
            .setPlayerStatistics(statistics)
        if (isDoramaOrEdu) {
            PlayerSessionManager.sharedInstance()
                .setUiOption(playerId, PlayDataHelper.isSeriesCard(episode.card))
            if (isRecommend) builder.setPlayTime(eventData.play_time)
            builder.setSaveRc(false)
        }
        val finalPlayData = builder.build()
        // pendingTvId is recorded before play is requested, so the store update that reports the
        // new episode is recognised in applySnapshot.
        pendingTvId = tvId
        if (!isDoramaOrEdu) sendEpisodeListPingback(position, statics)
        sendRangePingback(position)
        sendFullscreenPingback(position.toString(), true)
        PlayerUiHandler.getInstance(playerId).play(finalPlayData)
    }

    // The panel takes two fifths of the player width.
    private fun computeWidth(decorWidth: Int): Int = decorWidth * 2 / 5

    /**
     * The method skips when player_root has not been laid out yet. Layout params are reassigned
     * only when the width differs, since assigning them requests a new layout.
     */
    private fun updateWidth() {
        val root = rootView ?: return
        val decor = activity.findViewById<View>(R.id.player_root) ?: return
        if (decor.width <= 0) return
        val targetWidth = computeWidth(decor.width)
        if (root.layoutParams.width != targetWidth) {
            root.layoutParams = root.layoutParams.apply { width = targetWidth }
        }
    }

    private fun updateWidthIfShown() {
        if (shown) updateWidth()
    }

    /**
     * Caches page info for the fullscreen list block, keyed by the provider's rseat with the grid
     * position as the value.
     */
    private fun sendRangePingback(position: Int) {
        PingbackHelper.cachePageInfo(
            dUiBabelStaticsProvider().getRseat(),
            FULLSCREEN_LIST_BLOCK,
            position.toString(),
        )
    }

    /**
     * withFlag is applied both to the provider's statics and to the clone built from them.
     */
    private fun sendFullscreenPingback(rseat: String, withFlag: Boolean) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                dUiBabelStaticsProvider().setFlag(withFlag),
                FULLSCREEN_LIST_BLOCK,
                rseat,
            ).setFlag(withFlag)
        )
    }

    private fun sendEpisodeListPingback(position: Int, statics: BabelStatics) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statics,
                EPISODE_LIST_BLOCK,
                position.toString(),
            ).setFlag(true)
        )
    }

    /**
     * c_rtype is added only when present, and qpid falls back to albumId when the play data has no
     * tv id. Episodes without topic_show_name report through the play-list seat with the caller's
     * statics. The others report the position in the course list, using fresh statics that carry
     * the rseat, the channel and the program card id as the block. The item pingback uses the
     * recommended position when there is one, or the grid position otherwise.
     */
    private fun sendEpisodeClickPingback(episode: _B, position: Int, playData: PlayData, statics: BabelStatics, isRecommend: Boolean) {
        val extras = linkedMapOf<String, String>()
        val cRtype = episode.click_event?.eventStatistics?.c_rtype
        if (!cRtype.isNullOrEmpty()) extras["c_rtype"] = cRtype
        extras["sqpid"] = PlayerSessionManager.sharedInstance().getTvId(playerId)
        extras["qpid"] = if (TextUtils.isEmpty(playData.tvId)) playData.albumId else playData.tvId
        val sendStatics: BabelStatics
        if (TextHelper.isNullString(episode.getStrOtherInfo("topic_show_name"))) {
            sendStatics = statics
            PingbackSender.sendClickWithExtras(
                "dhw_player",
                "dhw_play_list",
                "dhw_play_list",
                extras,
            )
        } else {
            PingbackSender.sendClickWithExtras(
                "dhw_player",
                "dhw_p_courselist",
                position.toString(),
                extras,
            )
            sendStatics = BabelStatics()
                .setRseat(statics.getRseat())
                .setChannel(statics.getChannel())
            val manager = PlayerDataManager.getInstance(playerId)
                .getDataMgr(CardInternalNameEnum.play_old_program) as EpisodeCardDataManager?
            sendStatics.putExtra("block", manager?.card?.id ?: "")
        }
        PingbackHelper.sendBItemWithBlock(
            sendStatics,
            episode,
            if (isRecommend) episode.getStrOtherInfo("recommendEpisodePos") else position.toString(),
        )
    }

    /**
     * Returns false when firstIndex is outside the list, for example NO_POSITION from an empty
     * grid.
     */
    private fun isSameRange(firstIndex: Int, targetIndex: Int): Boolean {
        if (firstIndex !in episodes.indices) return false
        return toRangeIndex(firstIndex) == toRangeIndex(targetIndex)
    }

    // Row of an item in the two-column grid.
    private fun toRangeIndex(index: Int): Int = index / 2

    /**
     * Returns null when the episode has no click event or the event has no data.
     */
    private fun getTvId(episode: _B): String? {
        return episode.click_event?.data?.tv_id
    }

    /**
     * Only the matching target is cleared, so a callback posted for an older scroll cannot cancel
     * a newer one. The tab is re-synced only if that index is still current.
     */
    private fun clearPendingScroll(index: Int) {
        if (pendingScrollIndex != index) return
        pendingScrollIndex = -1
        if (currentIndex == index) {
            selectRange(EpisodeRangeHelper.rangeForPosition(index, episodes.size))
        }
    }

    /**
     * Holds the only two store values this panel reads: the episode list and the current video id.
     */
    private data class EpisodeStoreSnapshot(
        val episodes: List<_B>?,
        val currentTvId: String?,
    )

    /**
     * Declared inner so that it can resolve colours through the enclosing activity.
     */
    private inner class EpisodeViewHolder(
        val rootView: View,
        private val titleView: TextView,
        private val indicatorView: View,
    ) {
        fun setHighlighted(highlighted: Boolean) {
            titleView.setTextColor(
                ContextCompat.getColor(
                    activity,
                    if (highlighted) ColorRes.episode_range_selected else ColorIds.episode_range_normal
                )
            )
            indicatorView.visibility = View.GONE
        }
    }

    /**
     * Even positions form the left column and get right spacing; odd positions get left spacing.
     * The gap between columns is therefore twice horizontalSpacing. Every row after the first gets
     * top spacing, so position 3, for example, gets left and top offsets.
     */
    private class SpacingItemDecoration(
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, 0)
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            if (position % 2 == 0) {
                outRect.right = horizontalSpacing
            } else {
                outRect.left = horizontalSpacing
            }
            if (position >= 2) outRect.top = verticalSpacing
        }
    }

    /**
     * Block names attached to the pingbacks sent from this panel.
     */
    companion object {
        private const val FULLSCREEN_LIST_BLOCK = "fullscreen_episode_list"
        private const val EPISODE_LIST_BLOCK = "episode_list"
    }
}
