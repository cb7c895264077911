/*
 * Shows one recently studied knowledge album as a clickable card with a cover, topic, title,
 * status tag, corner mark and an animated progress bar. Data comes in through bind or bindCard,
 * which fill the text and images and then start the progress run. That run is posted to the next
 * frame, grows ivProgressCurrent from zero with a ValueAnimator, and moves a looping flow strip
 * along its right edge. When a full bar finishes without being cancelled, a completion animation
 * is placed over the Activity content root and finishListener is told. Detaching cancels the
 * animators and removes that overlay.
 */
package com.velreren.video.child.studyrecoard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import ad.click.AdClickHandler
import com.facebook.drawee.drawable.ScalingUtils
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.KnowledgeRecordItem
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.AcgTagView
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.WebPAnimImageView
import logging.LogHolder
import app.item.KnowledgeMapper
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import app.util6.MarkUtil
import app.util6.TextHelper

/**
 * 最近学习专辑视图
 * 展示知识专辑的基本信息和学习进度
 */
class RecentStudyAlbumNphoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This init block must stay above the findViewById property initializers below, because Kotlin
     * runs initializers and init blocks in declaration order and those lookups need the inflated
     * children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.recent_study_album_nphone_view, this, true)
    }

    private val coverImage: FrescoImageView = findViewById(R.id.iv_album_cover)
    private val topicText: FontTextView = findViewById(R.id.tv_topic)
    private val titleText: FontTextView = findViewById(R.id.tv_title)
    private var progressText: TextView? = findViewById(R.id.tv_progress)
    private val statusTag: AcgTagView = findViewById(R.id.atv_status_tag)
    private val progressContainer: FrameLayout = findViewById(R.id.fl_progress_container)
    private val progressTrack: FrameLayout = findViewById(R.id.fl_progress_track)
    private val markImage: FrescoImageView = findViewById(R.id.iv_quick_mark)
    private lateinit var ivProgressBg: ImageView
    private lateinit var ivProgressCurrent: View
    private lateinit var ivProgressFlow: WebPAnimImageView
    private var finishListener: OnPlayFinishListener? = null
    private var progressAnimator: ValueAnimator? = null
    private var pendingProgressStart: Runnable? = null
    private var onItemClick: ((KnowledgeRecordItem) -> Unit)? = null
    private var item: KnowledgeRecordItem? = null

    /**
     * Nullable because setGuidelinePercent treats a missing guideline as nothing to do.
     */
    private var guideline: Guideline? = findViewById(R.id.guideline)

    // 根布局（Activity content）用于承载叠加动画
    private var rootGroup: ViewGroup? = null

    // 进度播满时的完成叠加动画
    private var overlayView: com.velreren.video.child.view.WebPAnimImageView? = null
    /**
     * Used by the click handler: when null, no pingback event is sent and a fresh BabelStatics is
     * passed to the click handler instead.
     */
    private var pingbackStatics: com.velreren.video.child.pingback.BabelStatics? = null
    // 是否为再学一遍
    private var isReplay: Boolean = false

    // 上次打印日志时的进度条宽度，用于避免重复日志
    private var lastProgressWidth: Int = -1

    /**
     * Called only from playFinishOverlayAt, after the completion overlay starts, with the item
     * currently bound (which may be null).
     */
    interface OnPlayFinishListener {
        fun onPlayFinished(item: KnowledgeRecordItem?)
    }

    companion object {}

    init {
        // A click does nothing while no item is bound, for example after bindCard received data
        // that could not be mapped.
        setOnClickListener {
            item?.let {
                // The jump target is a new _B that carries only the item's click event (if any),
                // marked to send a custom click.
                val link = _B().apply {
                    // 使用点击事件进行跳转
                    it.clickEvent?.let { event ->
                        click_event = event
                    }
                    setNeedSendCustomClick()
                }
                pingbackStatics?.let { pb ->
                    PingbackHelper.sendEventWithRandom(pb)
                }
                // The pingback is sent before the click is handled, and the external callback runs
                // last.
                AdClickHandler.getInstance().handleClick(context, link, pingbackStatics ?: com.velreren.video.child.pingback.BabelStatics())
                onItemClick?.invoke(it)
            }
        }

        // 初始化进度条子视图
        initProgressView()
        // 获取 Activity 根布局，用于叠加完成动图
        val activity = context as? Activity
        // rootGroup stays null when the context is not an Activity, and then no completion overlay
        // is ever shown.
        rootGroup = activity?.findViewById(android.R.id.content)
    }

    // 延时隐藏叠加动画
    private val hideOverlayTask = Runnable {
        // Posted with a delay by playFinishOverlayAt to hide the overlay again. Any error from
        // stopping the animation is swallowed so hiding still counts as done.
        overlayView?.let { v ->
            v.visibility = View.GONE
            try { v.stopAnimation() } catch (ignored: Throwable) {}
        }
    }

    /**
     * 初始化进度条子视图
     */
    private fun initProgressView() {
        // A failure here is only logged. Later code reads the lateinit views set below without
        // checking them, so these assignments are expected to succeed.
        try {
            // 初始化进度容器裁剪
            progressContainer.clipChildren = true
            progressContainer.clipToPadding = true

            ivProgressBg = findViewById(R.id.iv_progress_bg)
            ivProgressCurrent = findViewById(R.id.v_progress_current)
            ivProgressCurrent.visibility = View.VISIBLE
            ivProgressFlow = findViewById(R.id.iv_progress_flow)

            // 流动条使用 FIT_XY 缩放
            ivProgressFlow.hierarchy
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)

            // 监听布局完成，一次性设置进度条子视图尺寸
            progressContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener stays registered until the background bar has a real height, so
                    // early layout passes with zero size are skipped.
                    if (ivProgressBg.height > 0) {
                        // 设置currentView高度 = 进度条高度
                        val currentLayoutParams = ivProgressCurrent.layoutParams
                        currentLayoutParams.height = ivProgressBg.height
                        ivProgressCurrent.layoutParams = currentLayoutParams

                        // 设置flowView高度 = 进度轨道高度 - 上下间距，宽高比1.6
                        val bgHeight = if (progressTrack.height > 0) progressTrack.height else ivProgressBg.height
                        val flowLayoutParams = ivProgressFlow.layoutParams
                        // Example: a 20px track with dp_2 at 4px gives a flow height of 20 − 8 =
                        // 12px and a width of (12 × 1.6) = 19px.
                        val flowHeight = bgHeight - resources.getDimensionPixelSize(R.dimen.dp_2) * 2
                        flowLayoutParams.height = flowHeight
                        flowLayoutParams.width = (flowHeight * 1.6).toInt()
                        ivProgressFlow.layoutParams = flowLayoutParams
                        ivProgressFlow.requestLayout()
                        // The strip is centred vertically inside the container, with an offset of
                        // the container's own top edge.
                        ivProgressFlow.translationY = progressContainer.top + (progressContainer.height - ivProgressFlow.layoutParams.height) / 2f

                        // 移除监听器，避免重复执行
                        progressContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        LogHolder.debug("RecentStudyAlbumNphoneView", 
                            "onGlobalLayout -> bg[w=${ivProgressBg.width}, h=${ivProgressBg.height}], " +
                            "current[w=${ivProgressCurrent.width}, h=${ivProgressCurrent.height}], " +
                            "flow[w=${ivProgressFlow.layoutParams.width}, h=${ivProgressFlow.layoutParams.height}]")
                    }
                }
            })

            LogHolder.debug("RecentStudyAlbumNphoneView", "进度视图初始化完成")
        } catch (e: Throwable) {
            LogHolder.error("RecentStudyAlbumNphoneView", "初始化进度视图异常: ${e.message}")
        }
    }

    /**
     * Each bind restarts the progress bar from empty, in this order: guideline, cover, texts,
     * status tag, mark, then the animation.
     */
    fun bind(item: KnowledgeRecordItem) {
        this.item = item

        // 设置 guideline 百分比为 60%
        setGuidelinePercent(0.6f)

        LogHolder.debug("RecentStudyAlbumNphoneView",
            "绑定数据: title=${item.title}, topic=${item.topic}, " +
            "current=${item.current}, total=${item.total}, status=${item.status}")

        // 专辑封面
        if (item.img.isNotEmpty()) {
            // An empty image string falls back to the default drawable instead of loading a URI.
            coverImage.setImageURI(item.img)
        } else {
            coverImage.setActualImageResource(R.drawable.ic_default)
        }

        // 主题文本（如果topic为空串，显示title）
        val displayTopic = item.topic?.ifEmpty { item.title }
        // A null topic stays null and leaves the text blank; only an empty string is replaced by
        // the title.
        topicText.text = displayTopic

        // 专辑标题
        titleText.text = item.title

        // 状态标签
        updateStatusTag(item.status)

        // 进度文本
        progressText?.text = "进度${item.current}/${item.total}"

        // 渲染角标
        updateMarkImage(item)

        // 进度条动画
        startProgressAnimation(item.current, item.total)

        LogHolder.debug("RecentStudyAlbumNphoneView", "数据绑定完成")
    }

    /**
     * 绑定卡片数据 _B
     */
    fun bindCard(bItem: _B) {
        // The mapping may yield null; item is still overwritten, so a card that fails to map turns
        // clicks into no-ops and leaves the earlier visuals in place.
        val digest = KnowledgeMapper.toRecordItem(bItem)
        this.item = digest
        if (digest != null) {
            // 重置为非再学一遍
            this.isReplay = false
            bind(digest)
            // 额外处理角标
            updateMarkImage(digest)
        }
    }

    /**
     * 根据 tr 角标更新角标图片
     */
    private fun updateMarkImage(digest: KnowledgeRecordItem) {
        // Only the mark stored under the "tr" key is shown. No mark, or mark text that TextHelper
        // treats as a null string, hides the image.
        val mark = digest.marks?.get("tr")
        if (mark != null) {
            val url = MarkUtil.getMarkTextOf(mark)
            if (TextHelper.isNullString(url)) {
                markImage.visibility = View.GONE
                return
            }
            markImage.visibility = View.VISIBLE
            markImage.setImageURI(url)
        } else {
            markImage.visibility = View.GONE
        }
    }

    private fun updateStatusTag(status: Int) {
        // Status 1 shows one of two labels depending on isReplay, status 2 always shows the replay
        // label, and any other value, including unknown ones, shows the start label.
        when (status) {
            1 -> {
                // 已完成
                if (isReplay) {
                    statusTag.text = "再学一遍"
                    setTagColor("#FEAB2E")
                } else {
                    statusTag.text = "已完成"
                    setTagColor("#FF00D059")
                }
            }
            2 -> {
                // 再学一遍
                statusTag.text = "再学一遍"
                setTagColor("#FEAB2E")
            }
            else -> {
                // 去学习
                statusTag.text = "去学习"
                setTagColor("#FF00D059")
            }
        }
    }

    private fun setTagColor(colorHex: String) {
        try {
            // parseColor throws on a malformed string. The catch leaves the tag's previous colour
            // unchanged.
            val color = Color.parseColor(colorHex)
            statusTag.setSolidColor(color)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 启动进度条动画
     */
    private fun startProgressAnimation(current: Int, total: Int) {
        // Examples: current 3 of total 4 gives ratio 0.75; current 5 of 4 is clamped to 4, so 1.0;
        // a negative current counts as 0; a total of 0 or less gives 0.
        val safeTotal = if (total <= 0) 0 else total
        val ratio = if (safeTotal == 0) 0f
            else current.coerceAtLeast(0).coerceAtMost(safeTotal).toFloat() / safeTotal

        LogHolder.debug("RecentStudyAlbumNphoneView",
            "开始进度动画: current=$current, total=$total, ratio=$ratio")

        // 取消之前的动画
        progressAnimator?.cancel()

        // 重置进度宽度为0
        val layoutParams = ivProgressCurrent.layoutParams
        // The width goes back to 0 so each bind animates up from an empty bar, not from the last
        // bound item's width.
        layoutParams.width = 0
        ivProgressCurrent.layoutParams = layoutParams
        ivProgressCurrent.requestLayout()

        // 使用post确保在布局完成后再获取宽度
        // post defers the width reads until after the pending layout pass, when ivProgressBg
        // has been measured. A run still pending from an earlier bind is removed first.
        pendingProgressStart?.let { progressContainer.removeCallbacks(it) }
        // The runnable is kept so a later bind can remove it before it runs.
        val start = Runnable { launchProgressAnimation(ratio, current) }
        pendingProgressStart = start
        progressContainer.post(start)
    }

    /**
     * 启动进度条动画（内部方法）
     */
    private fun launchProgressAnimation(ratio: Float, current: Int) {
        // 优先使用 ivProgressBg 宽度，否则使用容器宽度
        val availW = when {
            // The background width is used first, and the container width only serves as a
            // fallback for this check.
            ivProgressBg.width > 0 -> ivProgressBg.width
            progressContainer.width > 0 -> progressContainer.width
            else -> 0
        }
        // No animator is created while neither view has a width. The bar then stays at the zero
        // width set in startProgressAnimation.
        if (availW <= 0) {
            LogHolder.warn("RecentStudyAlbumNphoneView", "进度容器宽度为0，跳过动画")
            return
        }

        // The target comes from the background width alone. Example: a 300px bar at ratio 0.75
        // gives 225px.
        val calculatedWidth = (ivProgressBg.width * ratio).toInt()
        // 最小宽度为进度条高度的 1.2 倍
        val baseHeight = if (current <= 0) 0 else (ivProgressCurrent.height * 1.2f).toInt()
        val targetWidth = calculatedWidth.coerceAtLeast(baseHeight)

        LogHolder.debug("RecentStudyAlbumNphoneView",
            "进度宽度计算: calculatedWidth=$calculatedWidth, minWidth=$baseHeight, " +
            "targetWidth=$targetWidth, current=$current")

        // 流动条：目标宽度不小于流动条宽度时显示
        val flowW = if (ivProgressFlow.width > 0) ivProgressFlow.width else ivProgressFlow.layoutParams.width
        // The strip is shown only when the final bar is at least as wide as the strip, so it never
        // sticks out past the bar's left end.
        val showFlow = targetWidth >= flowW && flowW > 0
        
        ivProgressFlow.visibility = if (showFlow) View.VISIBLE else View.GONE
        
        // 启动流动条动画
        if (showFlow) {
            if (!ivProgressFlow.isAnimationRunning()) {
                ivProgressFlow.startAnimation()
                LogHolder.debug("RecentStudyAlbumNphoneView", "ivProgressFlow开始显示 -> bgWidth=${ivProgressBg.width}, flowWidth=$flowW")
            }
        }

        // 创建进度条动画器
        val duration = if (ratio >= 0.999f) 1000L else (1000f * ratio).toLong()

        // Duration scales with the ratio: 0.5 runs 500ms, 0.999 or more runs the full 1000ms, and
        // 0 runs 0ms.
        val animator = ValueAnimator.ofInt(0, targetWidth).apply {
            setDuration(duration)
            interpolator = AccelerateDecelerateInterpolator()

            // On each frame, the bar width is set first. The flow strip's position and visibility
            // are then worked out again from that width.
            addUpdateListener { animation ->
                val animatedWidth = animation.animatedValue as Int

                // 1) 更新进度条宽度
                val layoutParams = ivProgressCurrent.layoutParams
                layoutParams.width = animatedWidth
                ivProgressCurrent.layoutParams = layoutParams
                ivProgressCurrent.requestLayout()

                // 仅在进度条宽度变化时打印，避免日志刷屏
                if (animatedWidth != lastProgressWidth) {
                    // lastProgressWidth is a field shared across animations, so it only limits
                    // logging of repeated widths.
                    lastProgressWidth = animatedWidth
                    LogHolder.debug("RecentStudyAlbumNphoneView",
                        "animUpdate -> bgW=${ivProgressBg.width}, targetW=${targetWidth}, curW=${animatedWidth}, x=${ivProgressCurrent.x}, transX=${ivProgressCurrent.translationX}")
                }

                // 2) 更新流动条位置，重新计算 flowWidth
                val currentFlowW = if (ivProgressFlow.width > 0) ivProgressFlow.width else ivProgressFlow.layoutParams.width
                
                // 当进度 >= flowWidth 时显示流动条并更新位置
                if (animatedWidth >= currentFlowW && currentFlowW > 0) {
                    // The strip appears once the growing bar reaches the strip's width and
                    // disappears again below that width.
                    if (ivProgressFlow.visibility != View.VISIBLE) {
                        ivProgressFlow.visibility = View.VISIBLE
                        LogHolder.debug("RecentStudyAlbumNphoneView", "ivProgressFlow动画中显示 -> bgWidth=${ivProgressBg.width}, flowWidth=$currentFlowW")
                    }
                    // 流动条右边与当前进度右边对齐
                    val startOffset = animatedWidth - currentFlowW
                    // The right edge of the strip follows the right edge of the bar, clamped
                    // inside the background. Example: width 225, strip 32, background 300 gives an
                    // offset of 193, within 0..268.
                    val maxOffset = ivProgressBg.width - currentFlowW
                    val offset = startOffset.coerceIn(0, maxOffset)
                    // 使用translationX沿X轴移动流动条
                    ivProgressFlow.translationX = offset.toFloat()
                    // 保持垂直居中
                    ivProgressFlow.translationY = progressContainer.top.toFloat() + (progressContainer.height - ivProgressFlow.height) / 2f
                    
                    // 确保动画正在播放
                    if (!ivProgressFlow.isAnimationRunning()) {
                        ivProgressFlow.startAnimation()
                    }
                } else {
                    // 当进度 < flowWidth 时隐藏流动条
                    if (ivProgressFlow.visibility != View.GONE) {
                        ivProgressFlow.visibility = View.GONE
                    }
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                // Each animator gets its own flag. ValueAnimator calls onAnimationEnd after a
                // cancel as well, and the flag is how the two cases are told apart.
                private var cancelled = false

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                // The strip is hidden at every end. The completion overlay plays only for a full
                // bar (ratio 1.0) that ran to the end.
                override fun onAnimationEnd(animation: Animator) {
                    LogHolder.debug("RecentStudyAlbumNphoneView",
                        "animEnd -> bgW=${ivProgressBg.width}, finalW=${ivProgressCurrent.width}, flowX=${ivProgressFlow.translationX}")
                    // 动画结束时隐藏流动条
                    ivProgressFlow.visibility = View.GONE
                    
                    // 若已播满，在进度条末端播放完成动画
                    if (ratio >= 1.0f && !cancelled) {
                        playFinishOverlayAt(ivProgressBg.width)
                    }
                    // 否则（或被取消时）不播放完成动画，也不触发finishListener
                }
            })
        }

        animator.start()
        // Kept so that the next bind or a detach can cancel it.
        progressAnimator = animator
    }

    /**
     * 设置完成动画监听器
     */
    fun setFinishListener(listener: OnPlayFinishListener?) {
        // Held until a full bar finishes, so a listener set after bind is still the one called.
        this.finishListener = listener
    }

    /**
     * 设置埋点参数
     */
    fun setBabelStatics(statics: BabelStatics?) {
        this.pingbackStatics = statics
    }

    /**
     * 播放状态变化，当前不做处理
     */
    fun setPlaying(isPlaying: Boolean) {
    }

    /**
     * The teardown order is: stop the animators, drop the pending hide task, then detach the
     * overlay from the Activity root.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // 停止进度条动画
        progressAnimator?.cancel()

        // 停止流动条动画
        ivProgressFlow.stopAnimation()

        // 移除叠加动画的延时任务并停止
        overlayView?.removeCallbacks(hideOverlayTask)
        overlayView?.stopAnimation()

        // 从根布局移除叠加动画View，仅在 Activity 未销毁时执行
        run {
            val parent = rootGroup
            val child = overlayView
            if (parent != null && child != null) {
                val activity = context as? Activity
                // Removal is skipped when the Activity is finishing or destroyed, or when the root
                // has no window token. It is posted rather than done here, so the root is not
                // changed during this detach callback.
                val destroyed = (activity?.isFinishing == true) || (activity?.isDestroyed == true)
                if (!destroyed && parent.windowToken != null) {
                    parent.post {
                        parent.removeView(child)
                    }
                }
            }
        }
        // Cleared in every case, so the next completion creates a new overlay instead of reusing
        // the detached one.
        overlayView = null
    }

    /**
     * 设置 guideline 的百分比位置
     */
    private fun setGuidelinePercent(percent: Float) {
        try {
            val gl = guideline ?: return
            val lp = gl.layoutParams as? ConstraintLayout.LayoutParams ?: return
            // Returning early when the value is unchanged avoids reassigning layoutParams, which
            // would ask for another layout on every bind.
            if (lp.guidePercent == percent) return
            lp.guidePercent = percent
            gl.layoutParams = lp
        } catch (_: Throwable) {}
    }

    /**
     * 在进度条末端播放完成动画
     */
    private fun playFinishOverlayAt(progressWidth: Int) {
        try {
            val root = rootGroup ?: return
            // 使用 progressContainer 的真实高度（如果可用），否则使用进度条高度
            val barH = if (progressContainer.height > 0) {
                progressContainer.height
            } else {
                ivProgressBg.height
            }
            // 动画尺寸：进度条高度的4倍
            val size = (barH * 4f).toInt()
            // A bar not yet measured gives size 0, and then nothing is shown and the listener is
            // not called.
            if (size <= 0) return

            // 以 ivProgressBg 在屏幕中的位置与宽度决定落点
            val bgLoc = IntArray(2)
            ivProgressBg.getLocationOnScreen(bgLoc)
            val rootLoc = IntArray(2)
            root.getLocationOnScreen(rootLoc)
            val progressEndX = bgLoc[0] + ivProgressBg.width
            val progressCenterY = bgLoc[1] + ivProgressBg.height / 2
            // 让动画的垂直中心与进度条中心对齐，且水平中心放在终点
            val x = (progressEndX - rootLoc[0] - size / 2).toFloat()
            val y = (progressCenterY - rootLoc[1] - size / 2).toFloat()

            // 复用已创建的叠加视图，避免重复创建导致多个动画叠加
            val existing = overlayView
            // One overlay per view is created lazily and added to the Activity root. Later
            // completions only resize and move it.
            if (existing == null) {
                val created = WebPAnimImageView(context).apply {
                    // 加载完成动画资源
                    loadResource(R.drawable.lottie_notice)
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    visibility = View.GONE
                }
                overlayView = created
                root.addView(created, FrameLayout.LayoutParams(size, size))
            } else {
                // 确保尺寸始终与当前实例一致
                existing.layoutParams = FrameLayout.LayoutParams(size, size)
            }
            // The listener is only reached here, once the overlay is positioned and playing. Any
            // exception in this method is logged and leaves the listener uncalled.
            overlayView?.let { v ->
                v.x = x
                v.y = y
                v.visibility = View.VISIBLE
                v.startAnimation()
                // 重置延时隐藏任务
                v.removeCallbacks(hideOverlayTask)
                // Removing the earlier task first means repeated completions restart the 500ms
                // window instead of hiding early.
                v.postDelayed(hideOverlayTask, 500L)

                // 通知外部播放完成
                finishListener?.onPlayFinished(item)
            }

            LogHolder.debug("RecentStudyAlbumNphoneView", "finishPlay(overlay) -> size=$size, pos=($x,$y), tail=(${progressEndX},${progressCenterY})")
        } catch (e: Throwable) {
            LogHolder.error("RecentStudyAlbumNphoneView", "播放完成动图异常: ${e.message}")
        }
    }
}
