/*
 * Keeps at most one auto-play view holder playing in a RecyclerView laid out by a
 * LinearLayoutManager. The one chosen is the first fully visible holder that has a player and
 * whose top is not under the optional anchor view. A full scan runs once when the list is ready
 * and again each time scrolling settles to idle. While scrolling, only the currently playing
 * holder is rechecked, and it is paused as soon as it leaves the fully visible range or slides
 * under the anchor. The scan and the scroll guard share one visibility test, and the playing
 * holder and the anchor are held through weak references, so the helper does not keep them
 * reachable.
 */
package com.velreren.video.child.card.model

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import java.lang.ref.WeakReference

/**
 * N_Phone_小屏 视频卡片自动播放助手。
 *
 * 在以下两个时机触发 [checkAndPlay]：
 * 1. 首次数据加载完成（[onRecyclerViewReady]）
 * 2. 滚动结束（[onScrollStateChanged] → [RecyclerView.SCROLL_STATE_IDLE]）
 *
 * 在 [onScrolled] 中仅做轻量守卫：当 currentPlaying 已滚出可见区间或被遮挡时立即暂停。
 */
class NPhoneAutoPlayHelper : RecyclerView.OnScrollListener() {

    /**
     * The holder this helper last made current; null when nothing is playing or after the referent
     * has been collected.
     */
    private var playingViewHolderRef: WeakReference<NPhoneAutoPlayerViewHolder>? = null

    /** 列表锚点视图，用于遮挡判断 */
    private var listAnchorViewRef: WeakReference<View>? = null

    /**
     * 将数据首次加载完成与滚动触发收敛到同一条检查链路。
     * 其余场景交给滚动监听在 SCROLL_STATE_IDLE 时兜底。
     */
    fun onRecyclerViewReady(recyclerView: RecyclerView) {
        checkAndPlay(recyclerView)
    }

    /**
     * 传入列表锚点视图。
     * item 顶部进入锚点区域即视为被遮挡。
     */
    fun setListAnchorView(view: View?) {
        // Passing null clears the anchor, which turns off the occlusion part of the visibility
        // test.
        listAnchorViewRef = if (view != null) WeakReference(view) else null
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            // Only the idle state triggers a scan, so dragging and settling never switch the
            // player; the switch happens once, after the list stops.
            RecyclerView.SCROLL_STATE_IDLE -> checkAndPlay(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // With no playing holder, or once its referent is gone, there is nothing to guard.
        val currentVH = playingViewHolderRef?.get() ?: return
        val view = currentVH.itemView
        if (!isInVisibleArea(recyclerView, view)) {
            Logger2.log(TAG, "onScrolled: currentPlaying 已滚出可见区间或被遮挡，立即暂停")
            currentVH.pausePlayer()
            // Clearing the reference means the next idle scan treats any candidate as new and does
            // not pause this holder a second time.
            playingViewHolderRef = null
        }
    }


    /**
     * 检查当前完整可见区间内的 [NPhoneAutoPlayerViewHolder]，
     * 找到第一个同时满足以下两个条件的 ViewHolder 并触发播放：
     * ① [NPhoneAutoPlayerViewHolder.hasPlayer] == true
     * ② item.top >= 列表锚点视图的 bottom
     *
     * 其余 ViewHolder 均暂停；若可见区间内无可播 ViewHolder，暂停 currentPlaying。
     */
    private fun checkAndPlay(recyclerView: RecyclerView) {
        // With any other layout manager the scan returns without touching any player.
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val firstVisible = lm.findFirstCompletelyVisibleItemPosition()
        val lastVisible = lm.findLastCompletelyVisibleItemPosition()

        // When no item is fully visible the scan returns early, and the currently playing holder
        // keeps its state.
        if (firstVisible == RecyclerView.NO_POSITION) {
            Logger2.log(TAG, "checkAndPlay: 没有完整可见的 item")
            return
        }
        var candidate: NPhoneAutoPlayerViewHolder? = null
        // For example, with range 3..6, suppose 3 has no player, 4 has a player but sits under the
        // anchor, and 5 is playable. Then 3 and 4 are paused, 5 becomes the candidate and 6 is
        // paused. Positions whose holder is not the auto-play type are skipped and not paused.
        for (i in firstVisible..lastVisible) {
            val vh = recyclerView.findViewHolderForAdapterPosition(i)
            if (vh !is NPhoneAutoPlayerViewHolder) continue

            if (candidate == null) {
                if (!vh.hasPlayer()) {
                    // 当前行没有视频，不能提前 break，继续往后找
                    // 后续行可能有可播 ViewHolder
                    vh.pausePlayer()
                    continue
                }
                // 当前行有视频，再判断遮挡与滚出条件
                val view = vh.itemView
                // The loop already stays inside the fully visible range, so here the test mainly
                // applies the anchor occlusion check.
                if (!isInVisibleArea(recyclerView, view)) {
                    vh.pausePlayer()
                    continue
                }
                candidate = vh
            } else {
                // After a candidate is found, every later auto-play holder is paused, so only one
                // can play.
                vh.pausePlayer()
            }
        }

        if (candidate != null) {
            // When the candidate is a different holder, the previous one is paused before the
            // reference moves; the same holder keeps its reference untouched.
            if (candidate != playingViewHolderRef?.get()) {
                playingViewHolderRef?.get()?.pausePlayer()
                playingViewHolderRef = WeakReference(candidate)
            }
            // Repeated idle scans over the same holder would otherwise call play() again on a
            // holder that is already running.
            if (!candidate.isPlaying()) {
                Logger2.log(TAG, "checkAndPlay: 播放 position=${recyclerView.getChildAdapterPosition(candidate.itemView)}")
                candidate.play()
            } else {
                Logger2.log(TAG, "checkAndPlay: 已在播放，跳过 play()")
            }
        } else {
            playingViewHolderRef?.get()?.pausePlayer()
            playingViewHolderRef = null
            Logger2.log(TAG, "checkAndPlay: 完整可见区间[$firstVisible..$lastVisible]内无可播放 ViewHolder，已暂停 currentPlaying")
        }
    }


    /**
     * 判断 [view] 是否真正可见：
     * - 在当前完整可见范围内（findFirst/Last）
     * - 顶部位于列表锚点视图的 bottom 以下（不被顶部遮挡）
     */
    private fun isInVisibleArea(recyclerView: RecyclerView, view: View): Boolean {
        // Returning false here makes onScrolled pause the playing holder under a non-linear layout
        // manager.
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return false
        val pos = recyclerView.getChildAdapterPosition(view)
        // A view that is detached or no longer bound to an adapter position counts as not visible.
        if (pos == RecyclerView.NO_POSITION) return false

        val first = lm.findFirstCompletelyVisibleItemPosition()
        val last = lm.findLastCompletelyVisibleItemPosition()
        // Only fully visible items pass. With first=2 and last=4, an item at position 5 that is
        // half on screen returns false.
        if (first == RecyclerView.NO_POSITION || pos < first || pos > last) return false

        // 是否被顶部列表锚点遮挡：item 顶部进入锚点区域即视为遮挡
        val listAnchor = listAnchorViewRef?.get()
        // A hidden, gone or zero-height anchor cannot occlude, so the check is skipped.
        if (listAnchor != null && listAnchor.visibility == View.VISIBLE && listAnchor.height > 0) {
            val anchorLoc = IntArray(2)
            listAnchor.getLocationOnScreen(anchorLoc)
            // Both tops are taken in screen coordinates, so they compare regardless of parent. For
            // example, an anchor at y=100 with height 56 gives bottom 156: an item top of 150 is
            // occluded, while 156 passes.
            val anchorBottomY = anchorLoc[1] + listAnchor.height
            val itemTopLoc = IntArray(2)
            view.getLocationOnScreen(itemTopLoc)
            if (itemTopLoc[1] < anchorBottomY) {
                return false
            }
        }
        return true
    }

    companion object {
        private const val TAG = "NPhoneAutoPlayHelper"
    }
}
