/*
 * Shows lyric lines in a list, marks the line whose start time has been reached as current, and
 * lets the user drag the list to choose a line to seek to. Playback code calls syncToPlayback and
 * onPlaybackTick, which read timeProvider, find the current index and rebind only the rows that
 * changed. The adapter's bind then picks each row's mode from isDragging, dragIndex and
 * currentIndex. A scroll listener sets the drag state, moves dragIndex while the list scrolls, and
 * on idle posts onDragFinished, which reports the chosen line's start time through onSeekListener.
 */
package com.velreren.video.child.elrenia.ktv.record.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import baseres.R
import com.velreren.video.child.R as KtvR
import lyric.LyricLine

/**
 * 卡拉OK歌词 RecyclerView。
 *
 * 拖动时高亮焦点线处的歌词，松手后回传该行的时间戳。
 */
class KaraokeLyricView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** 播放时间提供者，返回当前播放时间 */
    var timeProvider: (() -> Long)? = null

    /** 拖动释放时回调，传出歌词对应的时间戳 */
    var onSeekListener: ((Long) -> Unit)? = null

    /** 拖动开始时回调 */
    var onDragStartListener: (() -> Unit)? = null

    /** 歌词数据 */
    private var lyricLines: List<LyricLine> = emptyList()

    /** 当前播放歌词索引（播放行） */
    private var currentIndex = -1

    /** 是否正在拖动 */
    private var isDragging = false

    /**
     * Only scrollRunnable is posted here: it is posted on idle and removed when a new drag starts,
     * so re-grabbing the list before it runs drops that seek report.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scrollRunnable = Runnable { onDragFinished() }

    // ========= dragIndex 表示拖动中高亮显示的索引 ===========
    private var dragIndex = -1

    // 初始化adapter,去处理项目样式逻辑
    private val adapter = LyricAdapter()

    /** 歌词项之间的间隙 */
    private val itemTopMargin: Int

    /** 默认歌词文字大小（px），<=0 表示不覆盖 */
    var normalTextSize: Float = 0f
        private set

    /** 焦点歌词文字大小（px），<=0 表示不覆盖 */
    var activeTextSize: Float = 0f
        private set

    /** 高亮歌词文字大小（px），<=0 表示不覆盖 */
    var dragTextSize: Float = 0f
        private set

    /** 延迟计算焦点线位置 */
    private val highlightLineY: Float by lazy { computeHighlightLineY() }

    /** 分割线画笔 */
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(128, 0x33, 0x33, 0x33)  // 半透明的 #333333
        strokeWidth = getDimensionPixel(R.dimen.phone_drama_info_line).toFloat()
    }

    /** 是否显示分割线 */
    private var showDividerLine = false

    init {
        // Text-size attributes default to 0, which the adapter treats as "keep the item view's own
        // value".
        val typedArray = context.obtainStyledAttributes(attrs, KtvR.styleable.KaraokeLyricView, defStyleAttr, 0)
        itemTopMargin = typedArray.getDimensionPixelSize(KtvR.styleable.KaraokeLyricView_lyricItemTopMargin, getDimensionPixel(R.dimen.phone_feed_prize_landscape_height))
        normalTextSize = typedArray.getDimension(KtvR.styleable.KaraokeLyricView_normalTextSize, 0f)
        activeTextSize = typedArray.getDimension(KtvR.styleable.KaraokeLyricView_activeTextSize, 0f)
        dragTextSize = typedArray.getDimension(KtvR.styleable.KaraokeLyricView_dragTextSize, 0f)
        typedArray.recycle()

        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
        overScrollMode = OVER_SCROLL_NEVER
        // Without an item animator, notifyItemChanged rebinds rows in place with no change
        // animation.
        itemAnimator = null
        // Rows may draw into the bottom padding set by updateBottomPadding, while the outline clip
        // below still bounds drawing to the view.
        clipToPadding = false
        outlineProvider = LyricOutlineProvider()
        clipToOutline = true

        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // The playing row is rebound so that bind, now seeing isDragging, draws it
                    // inactive instead of active.
                    SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                        mainHandler.removeCallbacks(scrollRunnable)
                        onDragStartListener?.invoke()
                        // 刷新当前行，使其按拖动状态重新绑定
                        if(currentIndex >= 0) {
                            adapter.notifyItemChanged(currentIndex)
                        }
                    }
                    // Idle also follows flings and non-drag scrolls; with dragIndex at -1,
                    // onDragFinished only clears isDragging.
                    SCROLL_STATE_IDLE -> {
                        refreshHighlight()
                        mainHandler.removeCallbacks(scrollRunnable)
                        mainHandler.post(scrollRunnable)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isDragging) {
                    // The refresh is posted so its adapter notifications run after the scroll
                    // callback, where RecyclerView rejects adapter updates.
                    recyclerView.post { refreshHighlight() }
                }
            }
        })
    }

    /**
     * 找到最接近焦点线的 item（拖动时高亮）。
     *
     * 只考虑 top <= highlightLineY 的 item（已经走过焦点线的）。
     * 对齐策略：
     *   1. 焦点线落在某个 item 内部 → 选该 item（绝对匹配：top ≤ Y ≤ bottom）
     *   2. 否则在 top ≤ Y 的 item 中，选 top 最大的（刚刚经过焦点线的）
     */
    private fun findActiveIndex(): Int {
        val lm = layoutManager as? LinearLayoutManager ?: return -1
        val firstVisible = lm.findFirstVisibleItemPosition()
        val lastVisible = lm.findLastVisibleItemPosition()
        // With no laid-out row, the first line is chosen if any lines exist.
        if (firstVisible < 0) {
            if (lyricLines.isNotEmpty()) {
                return 0
            }
            return -1
        }

        var bestIndex = -1

        // Visible rows run top to bottom, so the last row whose top is at or above the line has
        // the largest top. With the line at 300, a row spanning 250–290 followed by one starting
        // at 310 gives the first row.
        for (i in firstVisible..lastVisible) {
            val child = lm.findViewByPosition(i) ?: continue

            // 焦点线落在 item 内部，直接选中
            if (child.top <= highlightLineY && child.bottom >= highlightLineY) {
                return i
            }

            // 只考虑已经走过焦点线的 item
            if (child.top <= highlightLineY) {
                // 选 top 最大的（刚刚经过焦点线的 item）
                bestIndex = i
            }
        }
        // -1 when every visible row starts below the focus line.
        return bestIndex
    }

    /** 滚动到当前歌词行 */
    private fun scrollToCurrentPosition() {
        if (isDragging) return
        if (currentIndex < 0) return
        val lm = layoutManager as? LinearLayoutManager ?: return

        // Offset 0 puts the current row's top at the list's top edge. The bottom padding lets even
        // the last row reach that position.
        lm.scrollToPositionWithOffset(currentIndex, 0)
    }

    /** 拖动结束，回传选中行的时间戳 */
    private fun onDragFinished() {
        isDragging = false

        // 取出拖动目标索引并清除
        val target = dragIndex
        // Cleared before the callback, so a listener that triggers a sync starts from a clean drag
        // state.
        dragIndex = -1
        // 回传目标行的时间戳
        if(target >= 0 && target < lyricLines.size) {
            onSeekListener?.invoke(lyricLines[target].startTime.toLong())
        }
    }

    /** 将底部 padding 设为视图高度 */
    private fun updateBottomPadding() {
        // 底部 padding = 视图高度
        setPadding(paddingLeft, paddingTop, paddingRight, height)
    }

    /**
     * 拖动时刷新高亮行。
     *
     * 只刷新 prev 和 new 两个 item，由 ViewHolder 在 bind 时自行判断是否高亮。
     * 分割线由 dispatchDraw 在 item 之上绘制，自动压在 prev/next 之上。
     */
    private fun refreshHighlight() {
        val newIdx = findActiveIndex()
        val prevIdx = dragIndex
        // Rebinds only the rows entering or leaving the highlight, and nothing when the index is
        // unchanged.
        if (newIdx == prevIdx) return  // 索引未变，无需刷新

        dragIndex = newIdx
        if (prevIdx >= 0) adapter.notifyItemChanged(prevIdx)
        if (newIdx >= 0) adapter.notifyItemChanged(newIdx)
    }

    private fun getDimensionPixel(resId: Int): Int {
        return resources.getDimensionPixelSize(resId)
    }

    /** 计算焦点线Y坐标：三个 dimen 之和 */
    private fun computeHighlightLineY(): Float {
       // Measured from the view's top edge, independent of padding. Being lazy, it is computed
       // once, on first use.
       return (getDimensionPixel(R.dimen.phone_feed_prize_landscape_height) +
            getDimensionPixel(R.dimen.phone_feed_out_width_s) +
            getDimensionPixel(R.dimen.phone_cardV_rollingstar_text_size)).toFloat()
    }

    /** 根据当前播放时间找到对应歌词行索引 */
    private fun findLineIndexAt(timeMs: Long): Int {
        // Assumes lines are sorted by startTime and stops at the first later line. With starts 0,
        // 5000 and 9000, time 6000 gives 1 and time -1 gives -1.
        var index = -1
        for (i in lyricLines.indices) {
            if (lyricLines[i].startTime <= timeMs) {
                index = i
            } else {
                break
            }
        }
        return index
    }

    /**
     * 按当前播放时间同步歌词状态并滚动到当前行
     */
    fun syncToPlayback() {
        // Any drag in progress is abandoned without a seek report.
        isDragging = false
        dragIndex = -1

        // A missing provider is treated as time 0.
        val time = timeProvider?.invoke() ?: 0L
        val newIndex = findLineIndexAt(time)
        val prev = currentIndex
        currentIndex = newIndex

        // 同步所有可见 item 的进度，再刷新并滚动
        val lm = layoutManager as? LinearLayoutManager
        if (lm != null) {
            val firstVisible = lm.findFirstVisibleItemPosition()
            val lastVisible = lm.findLastVisibleItemPosition()

            // Rows that are not rebound below still get the new time here. An empty list yields
            // index -1, which finds no holder.
            for(i in firstVisible .. lastVisible){
                val vh = findViewHolderForAdapterPosition(i) as? LyricViewHolder ?: continue
                // 设置进度
                vh.getLyricItem().setPlaybackPositionMs(time)
            }
        }

        // 刷新旧行（之前的 -> 之后）
        if (prev >= 0) {
            adapter.notifyItemChanged(prev)
        }
        // 刷新新行（高亮 + 进度填充）
        if (newIndex >= 0 && newIndex != prev) {
            adapter.notifyItemChanged(newIndex)
        }

        // 滚动到焦点
        scrollToCurrentPosition()
    }

    /**
     * 播放中调用，驱动当前歌词行的进度填充。
     * 行未切换时直接更新当前行 ViewHolder 的 playbackPositionMs 并 invalidate。
     */
    fun onPlaybackTick() {
        // Ticks are ignored during a drag so the playing line does not pull the list away from the
        // finger.
        if (isDragging) return
        val time = timeProvider?.invoke() ?: 0L
        val newIndex = findLineIndexAt(time)
        val prevIndex = currentIndex

        if (newIndex != prevIndex) {
            // 行切换 → 刷新旧行和新行
            currentIndex = newIndex
            if (prevIndex >= 0) {
                adapter.notifyItemChanged(prevIndex)
            }
            if (newIndex >= 0) {
                adapter.notifyItemChanged(newIndex)
            }
            // The return skips the in-place update, since bind already sets time and mode for the
            // new row.
            scrollToCurrentPosition()
            return
        }

        if (newIndex >= 0) {
            // Null when the current row is off screen; it is updated when it is next bound.
            val vh = findViewHolderForAdapterPosition(newIndex) as? LyricViewHolder
            if (vh != null) {
                val view = vh.getLyricItem()
                val line = lyricLines[newIndex]

                // A row bound as ABOVE_LINE becomes ACTIVE once playback reaches its start,
                // without a rebind.
                if(view.mode == KaraokeLyricItemView.Mode.ABOVE_LINE && time >= line.startTime) {
                    view.setMode(KaraokeLyricItemView.Mode.ACTIVE)
                }

                view.setPlaybackPositionMs(time)
                view.invalidate()
            }
        }
    }

    /** 设置歌词数据 */
    fun setLyricLines(lines: List<LyricLine>) {
        lyricLines = lines
        // The next tick or sync finds the index again and scrolls to it.
        currentIndex = -1
        adapter.notifyDataSetChanged()
        post { updateBottomPadding() }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawn after the children so the divider lies on top of the rows at the focus line, inset
        // equally from both sides.
        super.dispatchDraw(canvas)
        if (!showDividerLine || lyricLines.isEmpty()) return
        val y = highlightLineY
        val inset = getDimensionPixel(R.dimen.interval_mode_content_height).toFloat()
        canvas.drawLine(inset, y, width - inset, y, dividerPaint)
    }

    private inner class LyricViewHolder(
        private val lyricItemView: KaraokeLyricItemView
    ) : ViewHolder(lyricItemView) {

        fun getLyricItem() = lyricItemView
    }

    private inner class LyricAdapter : Adapter<LyricViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricViewHolder {
            // Each positive size from attributes is copied onto the new row.
            val item = KaraokeLyricItemView(parent.context)
            if (normalTextSize > 0f) item.activeTextSize = normalTextSize
            if (activeTextSize > 0f) item.inactiveTextSize = activeTextSize
            if (dragTextSize > 0f) item.lineSpacing = dragTextSize
            // The top margin creates the gap above every row, including the first.
            item.layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = itemTopMargin
            }
            return LyricViewHolder(item)
        }

        override fun onBindViewHolder(holder: LyricViewHolder, position: Int) {
            val line = lyricLines[position]
            val item = holder.getLyricItem()
            val time = timeProvider?.invoke() ?: 0L

            val newText = line.text
            // Text is set only when it differs, which avoids redundant updates when a row is
            // rebound with the same line.
            if (item.text != newText) {
                item.setText(newText)
            }
            item.setLines(line.words)
            item.setPlaybackPositionMs(time)
            // During a drag only the dragIndex row is highlighted and all others are inactive.
            // Otherwise the current row is ACTIVE once time reaches its start and ABOVE_LINE
            // before that, and every other row is inactive.
            item.setMode(
                when {
                    isDragging && position == dragIndex -> KaraokeLyricItemView.Mode.DRAG_HIGHLIGHT
                    isDragging -> KaraokeLyricItemView.Mode.INACTIVE
                    position == currentIndex ->
                        if (time >= line.startTime) KaraokeLyricItemView.Mode.ACTIVE
                        else KaraokeLyricItemView.Mode.ABOVE_LINE
                    position < currentIndex -> KaraokeLyricItemView.Mode.INACTIVE
                    else -> KaraokeLyricItemView.Mode.INACTIVE
                }
            )
        }

        /**
         * The count comes straight from lyricLines, so replacing the list must be followed by
         * notifyDataSetChanged, as setLyricLines does.
         */
        override fun getItemCount() = lyricLines.size
    }
}
