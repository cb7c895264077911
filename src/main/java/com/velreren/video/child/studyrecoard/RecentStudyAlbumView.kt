/*
 * Shows one recent-study record as a card with a cover, topic, title, status tag, optional trailer
 * image and an animated progress bar, and sends a pingback and a click to the ad click handler
 * when the card is tapped. Binding runs through bindItem, or through bindCardItem, which maps a
 * `_B` card item and then calls bindItem. bindItem sets the layout split and text sizes, fills the
 * views, then posts the progress animation. The animator widens the filled bar and slides a shine
 * image along its head. When a full bar finishes without being cancelled, AnimEndListener plays a
 * completion overlay in the Activity's content view and notifies FinishListener.
 * onDetachedFromWindow cancels the animation and takes the overlay down.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import ad.click.AdClickHandler
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.KnowledgeRecordItem
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.AcgTagView
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.WebPAnimImageView
import logging.Logger2
import app.item.KnowledgeMapper
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import app.util6.MarkUtil
import app.util6.ScreenUtils
import app.util6.TextHelper

class RecentStudyAlbumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val coverImage: FrescoImageView
    private lateinit var studyTagImage: ImageView
    private val topicView: FontTextView
    private val titleView: FontTextView
    private var progressView: FontTextView? = null
    private val tagView: AcgTagView
    private val progressLayer: FrameLayout
    private val progressWrapper: FrameLayout
    /**
     * These three are assigned in initViews rather than at declaration, because they are looked up
     * inside that method's try block.
     */
    private lateinit var progressBg: ImageView
    private lateinit var progressCurrent: View
    private lateinit var progressFlow: WebPAnimImageView
    /**
     * Created lazily by playFinishOverlay and added to overlayParent, not to this view;
     * onDetachedFromWindow sets it back to null.
     */
    private var overlayView: WebPAnimImageView? = null
    private val trailerImage: FrescoImageView
    private var guideline: Guideline? = null

    private var finishListener: FinishListener? = null

    interface FinishListener {
        fun onFinish(item: KnowledgeRecordItem?)
    }

    fun setFinishListener(listener: FinishListener?) {
        this.finishListener = listener
    }

    private var progressAnimator: ValueAnimator? = null
    /**
     * Holds the start Runnable that has been posted but has not yet run, so a quick rebind can
     * remove it before posting its own.
     */
    private var pendingProgressStart: Runnable? = null
    private var itemClickCallback: ((KnowledgeRecordItem) -> Unit)? = null
    private var currentItem: KnowledgeRecordItem? = null
    private var statics: BabelStatics? = null
    private var overlayParent: ViewGroup? = null
    /**
     * Used only to log once per distinct animated width; it is not reset between runs.
     */
    private var lastAnimWidth: Int = -1
    /**
     * A single instance, so removeCallbacks can cancel an earlier delayed hide before a new one is
     * posted.
     */
    private val hideOverlayTask: Runnable = Runnable { hideOverlay() }

    // 已完成状态下是否提示“再学一遍”
    private var replayAllowed: Boolean = true
    private var viewType: String = "study_record"

    init {
        // attachToRoot is true, so the inflated children become children of this ConstraintLayout
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_recent_study_album, this, true)
        coverImage = findViewById(R.id.cover_image)
        studyTagImage = findViewById(R.id.study_tag_image)
        topicView = findViewById(R.id.topic)
        titleView = findViewById(R.id.title)
        progressView = findViewById(R.id.progress)
        tagView = findViewById(R.id.tag)
        progressLayer = findViewById(R.id.study_progress)
        progressWrapper = findViewById(R.id.study_progress_wrapper)
        trailerImage = findViewById(R.id.trailer_image)
        guideline = findViewById(R.id.guideline59)
        initViews()
        // 以 Activity 根内容作为全局覆盖层，避免卡片裁剪
        overlayParent = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content)
        // Taps before any bind, or after bindCardItem mapped to null, are ignored. Otherwise the
        // item's click event is copied into a fresh `_B` and handed to AdClickHandler, with an
        // empty BabelStatics when none was set. The external callback runs last.
        setOnClickListener {
            val item = currentItem ?: return@setOnClickListener
            val cardItem = _B().apply {
                item.clickEvent?.let { click_event = it }
                setNeedSendCustomClick()
            }
            statics?.let { PingbackHelper.sendEventWithRandom(it) }
            AdClickHandler.getInstance().handleClick(context, cardItem, statics ?: BabelStatics())
            itemClickCallback?.invoke(item)
        }
    }

    fun setStatics(statics: BabelStatics?) {
        this.statics = statics
    }

    fun setItemClickListener(listener: (KnowledgeRecordItem) -> Unit) {
        itemClickCallback = listener
    }

    fun setStudyTagVisible(visible: Boolean) {
        studyTagImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置View类型，用于区分不同版式的布局和逻辑
     * @param type "study_record" 原版式, "card_841" 841版式
     */
    fun setViewType(type: String) {
        // The type is only read in calcGuidePercent, so a change takes effect on the next
        // bindItem.
        this.viewType = type
        Logger2.info("RecentStudyAlbumView", "设置View类型: $type")
    }

    /**
     * 根据viewType和屏幕宽高比获取guideline百分比
     */
    private fun calcGuidePercent(): Float {
        // A ratio under 1.5 counts as a square pad: 4:3 (about 1.33) gives 0.5 and 16:9 (about
        // 1.78) gives 0.6. "card_841" is always 0.5. applyTextSizes uses <= 1.5, so at exactly 1.5
        // this gives 0.6 while the smaller text sizes are chosen.
        val screenRatio = ScreenUtils.getInstance().getScreenRatio()
        val isSquarePad = screenRatio < 1.5f
        val percent = when (viewType) {
            "card_841" -> 0.5f
            else -> guidePercentFor(isSquarePad)
        }
        
        Logger2.info("RecentStudyAlbumView", 
            "计算guideline百分比: viewType=$viewType, screenRatio=$screenRatio, isSquarePad=$isSquarePad, percent=$percent")
        return percent
    }

    private fun guidePercentFor(isSquarePad: Boolean): Float {
        return if (isSquarePad) 0.5f else 0.6f
    }

    /**
     * 设置guideline的百分比
     */
    private fun setGuidePercent(percent: Float) {
        try {
            guideline?.let { guide ->
                val params = guide.layoutParams as? ConstraintLayout.LayoutParams
                // The params are only reassigned when the percent differs, because assigning
                // layoutParams requests a new layout.
                if (params != null && params.guidePercent != percent) {
                    params.guidePercent = percent
                    guide.layoutParams = params
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * 根据pad宽高比分级控制字号。
     * 正方形pad：左侧文字小一字号；鸭梨/荣耀等：恢复原字号。
     */
    private fun applyTextSizes() {
        // Each pixel dimension is divided by scaledDensity to get scaled pixels. For example, a
        // 60px dimension at a scaledDensity of 2 passes 30. A failure leaves the previous sizes in
        // place.
        try {
            val ratio = ScreenUtils.getInstance().getScreenRatio()
            val isSquarePad = ratio <= 1.5f
            if (isSquarePad) {
                // 正方形pad：titleView和topicView各小一字号
                titleView.setTextSize(resources.getDimension(R.dimen.phone_font_size_30) / resources.displayMetrics.scaledDensity)
                topicView.setTextSize(resources.getDimension(R.dimen.phone_font_size_26) / resources.displayMetrics.scaledDensity)
            } else {
                // 鸭梨/荣耀等：保持原字号
                titleView.setTextSize(resources.getDimension(R.dimen.phone_font_size_39) / resources.displayMetrics.scaledDensity)
                topicView.setTextSize(resources.getDimension(R.dimen.phone_font_size_30) / resources.displayMetrics.scaledDensity)
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    private fun initViews() {
        try {
            // Clipping keeps the filled bar and the shine inside the track's bounds.
            progressLayer.clipChildren = true
            progressLayer.clipToPadding = true
            progressBg = findViewById(R.id.study_progress_bg)
            progressCurrent = findViewById(R.id.study_progress_current)
            progressCurrent.visibility = View.VISIBLE
            progressFlow = findViewById(R.id.study_progress_flow)
            (progressFlow.hierarchy as GenericDraweeHierarchy)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            // The listener keeps running on every layout pass until progressBg has a nonzero
            // height. It then matches the filled bar's height to the track, sizes the shine and
            // unregisters itself, so the sizing happens only once.
            progressLayer.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (progressBg.height > 0) {
                        val currentParams = progressCurrent.layoutParams
                        currentParams.height = progressBg.height
                        progressCurrent.layoutParams = currentParams
                        // Falls back to the track height when the wrapper has not been measured
                        // yet.
                        val wrapperHeight = progressWrapper.height.takeIf { it > 0 } ?: progressBg.height

                        val flowParams = progressFlow.layoutParams
                        // 闪光动画高度为容器高度减去上下间距，宽度为高度的1.6倍
                        val imgHeight = (wrapperHeight - 2 * resources.getDimensionPixelSize(R.dimen.phone_font_size_30))
                        flowParams.height = imgHeight
                        flowParams.width = (imgHeight * 1.6).toInt()
                        progressFlow.layoutParams = flowParams
                        progressFlow.requestLayout()

                        // 垂直居中
                        progressFlow.translationY =
                            progressLayer.top.toFloat() + (progressLayer.height - progressFlow.layoutParams.height) / 2f

                        progressLayer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        val bgW = progressBg.width
                        val trackH = progressBg.height
                        val curW = progressCurrent.width
                        val curH = progressCurrent.height
                        val imgW = flowParams.width
                        Logger2.info(
                            "RecentStudyAlbumView",
                            "onGlobalLayout -> bg[w=${bgW}, h=${trackH}], current[w=${curW}, h=${curH}], flow[w=${imgW}, h=${progressFlow.layoutParams.height}]"
                        )
                    }
                }
            })
            Logger2.info("RecentStudyAlbumView", "进度视图初始化完成")
        } catch (e: Throwable) {
            Logger2.error("RecentStudyAlbumView", "初始化进度视图异常: ${e.message}")
        }
    }

    /**
     * Status 1 shows "再学一遍" in orange when replayAllowed is true, otherwise "已完成" in green. Status
     * 2 always shows "再学一遍", and any other value shows "去学习".
     */
    private fun updateTagByStatus(status: Int) {
        when (status) {
            1 -> {
                if (replayAllowed) {
                    tagView.setText("再学一遍")
                    setTagColor("#FEAB2E")
                } else {
                    tagView.setText("已完成")
                    setTagColor("#FF00D059")
                }
            }
            2 -> {
                tagView.setText("再学一遍")
                setTagColor("#FEAB2E")
            }
            else -> {
                tagView.setText("去学习")
                setTagColor("#FF00D059")
            }
        }
    }

    /**
     * The guideline and text sizes are applied before the views are filled. The progress animation
     * is started last, so it measures the final layout.
     */
    fun bindItem(item: KnowledgeRecordItem) {
        currentItem = item
        
        // 计算并设置guideline百分比
        val guidePercent = calcGuidePercent()
        setGuidePercent(guidePercent)
        
        // 根据屏幕宽高比调整文字字号
        applyTextSizes()
        
        Logger2.info(
            "RecentStudyAlbumView", "绑定数据: title=${item.title}, topic=${item.topic}, " +
            "current=${item.current}, total=${item.total}, status=${item.status}"
        )
        
        // An empty image string falls back to the bundled default cover.
        if (item.img.isNotEmpty()) {
            coverImage.setImageURI(item.img)
        } else {
            coverImage.setActualImageResource(R.drawable.left_designer_default)
        }
        // A null topic sets null text; only an empty topic falls back to the title.
        topicView.setText(item.topic?.ifEmpty { item.title })
        titleView.setText(item.title)
        updateTagByStatus(item.status)
        progressView?.setText("进度${item.current}/${item.total}")
        bindTrailer(item)
        startProgressAnim(item.current, item.total)
        
        Logger2.info("RecentStudyAlbumView", "数据绑定完成")
    }

    /**
     * 从 841 版式卡片数据直接绑定
     */
    fun bindCardItem(bItem: _B) {
        // If the mapper returns null, currentItem becomes null and nothing is rebound. The old
        // content stays visible, but taps are ignored.
        val mapped = KnowledgeMapper.toRecordItem(bItem)
        currentItem = mapped
            ?.also { item ->
                replayAllowed = false // 841版式：已完成状态不提示再学一遍
                setViewType("card_841") // 标记为841版式
                bindItem(item)
                bindTrailer(item)
            }
    }

    /**
     * The ratio is current clamped to [0, total], divided by total. For example, 3/4 gives 0.75
     * and 5/4 gives 1. A total of zero or below gives 0.
     */
    private fun startProgressAnim(current: Int, total: Int) {
        val safeTotal = if (total > 0) total else 0
        val ratio = if (safeTotal == 0) {
            0f
        } else {
            (current.coerceAtLeast(0).coerceAtMost(safeTotal)).toFloat() / safeTotal.toFloat()
        }
        Logger2.info("RecentStudyAlbumView", "开始进度动画: current=$current, total=$total, ratio=$ratio")
        // Cancelling fires AnimEndListener with its cancelled flag set, so the old run cannot
        // trigger the overlay.
        progressAnimator?.cancel()
        progressCurrent.layoutParams = progressCurrent.layoutParams.apply { width = 0 }
        progressCurrent.requestLayout()
        pendingProgressStart?.let { progressLayer.removeCallbacks(it) }
        val start = Runnable { beginProgressAnim(ratio, current) }
        pendingProgressStart = start
        // The start is posted rather than run directly, so the widths read in beginProgressAnim
        // come after the pending layout.
        progressLayer.post(start)
    }

    private fun beginProgressAnim(ratio: Float, current: Int) {
        // If neither the track nor the layer has a width yet, the run is skipped and the bar stays
        // at zero width.
        val bgWidth = progressBg.width.takeIf { it > 0 } ?: progressLayer.width
        if (bgWidth <= 0) {
            Logger2.warn("RecentStudyAlbumView", "进度容器宽度为0，跳过动画")
            return
        }
        val calculatedWidth = (progressBg.width * ratio).toInt()
        // Any nonzero progress gets a head of at least 1.2 times the bar height. With a 20px-high
        // bar, a 300px track and a ratio of 0.05, the computed 15px becomes 24px.
        val minWidth = if (current > 0) (progressCurrent.height * 1.2f).toInt() else 0
        val targetWidth = calculatedWidth.coerceAtLeast(minWidth)
        
        Logger2.info("RecentStudyAlbumView", 
            "进度宽度计算: calculatedWidth=$calculatedWidth, minWidth=$minWidth, targetWidth=$targetWidth, current=$current")

        val flowW = if (progressFlow.width > 0) progressFlow.width else progressFlow.layoutParams.width
        // Before animating, the shine is shown only if the final width can hold it. The update
        // listener below toggles it again as the head grows.
        val shouldShow = flowW > 0 && targetWidth >= flowW
        progressFlow.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (shouldShow && !progressFlow.isAnimationRunning) {
            progressFlow.startAnimation()
            Logger2.info("RecentStudyAlbumView", "ivProgressFlow开始显示 -> bgWidth=${progressBg.width}, flowWidth=$flowW")
        }

        // Duration scales with progress: a ratio of 0.5 runs for 500ms, and 0.999 or more runs the
        // full 1000ms.
        val duration = if (ratio >= 0.999f) 1000L else (1000f * ratio).toLong()
        progressAnimator = ValueAnimator.ofInt(0, targetWidth).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val headWidth = animator.animatedValue as Int
                progressCurrent.layoutParams = progressCurrent.layoutParams.apply { width = headWidth }
                progressCurrent.requestLayout()

                if (headWidth != lastAnimWidth) {
                    lastAnimWidth = headWidth
                    val barBg = progressBg.width
                    val curX = progressCurrent.x
                    Logger2.info("RecentStudyAlbumView", "animUpdate -> bgW=$barBg, targetW=$targetWidth, curW=$headWidth, x=$curX, transX=${progressCurrent.translationX}")
                }

                val flowWidth = if (progressFlow.width > 0) progressFlow.width else progressFlow.layoutParams.width
                if (headWidth >= flowWidth && flowWidth > 0) {
                    if (progressFlow.visibility != View.VISIBLE) {
                        progressFlow.visibility = View.VISIBLE
                        Logger2.info("RecentStudyAlbumView",
                            "ivProgressFlow动画中显示 -> bgWidth=${progressBg.width}, flowWidth=$flowWidth")
                    }
                    // The shine's right edge follows the head, clamped to the track. With a head
                    // of 200, a shine of 48 and a track of 300, the shine sits at x = 152.
                    val tipX = headWidth - flowWidth
                    val flowX = tipX.coerceIn(0, progressBg.width - flowWidth).toFloat()
                    progressFlow.setTranslationX(flowX)

                    // 垂直居中
                    progressFlow.setTranslationY(progressLayer.top.toFloat() + (progressLayer.height - progressFlow.height) / 2f)
                    if (!progressFlow.isAnimationRunning) {
                        progressFlow.startAnimation()
                    }
                } else {
                    if (progressFlow.visibility != View.GONE) {
                        progressFlow.visibility = View.GONE
                    }
                }
            }
            // Each run gets its own listener, holding that run's ratio and its own cancelled flag.
            addListener(AnimEndListener(this@RecentStudyAlbumView, ratio))
            start()
        }
    }

    /**
     * A nested, non-inner class; it reaches the host's private views through the host reference it
     * is given.
     */
    class AnimEndListener(
        private val host: RecentStudyAlbumView,
        private val ratio: Float
    ) : AnimatorListenerAdapter() {
        /**
         * This also runs after cancel(), so a rebind or detach hides the shine; a cancelled run
         * never triggers the overlay.
         */
        private var cancelled = false

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            val bgW = host.progressBg.width
            val finalW = host.progressCurrent.width
            val flowX = host.progressFlow.translationX
            Logger2.info("RecentStudyAlbumView",
                "animEnd -> bgW=$bgW, finalW=$finalW, flowX=$flowX")
            host.progressFlow.visibility = View.GONE
            // Only a full bar (ratio of exactly 1, which needs current >= total > 0) that ran to
            // the end plays the overlay.
            if (ratio >= 1f && !cancelled) {
                host.playFinishOverlay(host.progressBg.width)
            }
        }
    }

    /**
     * 播放结尾 overlay：在进度条末尾播放后延迟隐藏
     */
    private fun playFinishOverlay(trackWidth: Int) {
        try {
            val parent = overlayParent
            val trackHeight = if (progressLayer.height > 0) progressLayer.height else progressBg.height
            val size = (4f * trackHeight).toInt()
            if (parent == null || size <= 0) return

            val bgLoc = IntArray(2)
            progressBg.getLocationOnScreen(bgLoc)
            val parentLoc = IntArray(2)
            parent.getLocationOnScreen(parentLoc)
            val endX = bgLoc[0] + progressBg.width
            // 定位在进度条的垂直中线
            val midY = bgLoc[1] + progressBg.height / 2
            var x = (endX - parentLoc[0] - size / 2).toFloat()
            var y = (midY - parentLoc[1] - size / 2).toFloat()

            // The overlay view is reused across runs; only its size is refreshed.
            var iv = overlayView
            if (iv == null) {
                val ctx = context
                val view = WebPAnimImageView(ctx).apply {
                    loadResource(R.drawable.small_promotion_plan_finish_play)
                    hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY
                    visibility = View.GONE
                }
                iv = view
                overlayView = view
                parent.addView(view, FrameLayout.LayoutParams(size, size))
            } else {
                iv.layoutParams = FrameLayout.LayoutParams(size, size)
            }

            iv.apply {
                this.x = x
                this.y = y
                visibility = View.VISIBLE
                startAnimation()
                // 延迟后自动隐藏
                removeCallbacks(hideOverlayTask)
                postDelayed(hideOverlayTask, 500L)
            }

            // 通知外部播放完成
            finishListener?.onFinish(currentItem)

            Logger2.info(
                "RecentStudyAlbumView",
                "finishPlay(overlay) -> size=${size}, pos=(${x},${y}), tail=(${endX},${midY})"
            )
        } catch (e: Throwable) {
            Logger2.error("RecentStudyAlbumView", "播放完成动图异常: ${e.message}")
        }
    }

    private fun hideOverlay() {
        overlayView?.visibility = View.GONE
        // Pausing is guarded separately, so a failure there does not undo the hide.
        try { overlayView?.pauseAnimation() } catch (_: Throwable) {}
    }

    /**
     * Cancelling runs AnimEndListener, which hides the shine without playing the overlay. The
     * overlay reference is dropped first, so a later finish creates a new view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressAnimator?.cancel()
        progressFlow.pauseAnimation()
        overlayView?.removeCallbacks(hideOverlayTask)
        overlayView?.pauseAnimation()
        val parent = overlayParent
        val iv = overlayView
        overlayView = null
        if (iv != null && parent != null) {
            val activity = context as? Activity
            // When the Activity is finishing or destroyed, or the parent has no window, removal is
            // skipped and only the reference is dropped.
            if (activity?.isFinishing == true || activity?.isDestroyed == true || parent.windowToken == null) return
            // Removal is posted rather than done at once, so the parent's hierarchy is not changed
            // during the current detach pass.
            parent.post {
                parent.removeView(iv)
            }
        }
    }

    /**
     * 显示trailer图片：根据KnowledgeRecordItem的marks获取URL，为空则隐藏
     */
    private fun bindTrailer(item: KnowledgeRecordItem) {
        // The trailer is read from the mark stored under the key "tr"; a missing map or missing
        // key hides the image.
        val trailerMark = item.marks?.get("tr")
        if (trailerMark == null) {
            // 没有 trailer mark，隐藏 trailer 图片
            trailerImage.visibility = View.GONE
            return
        }
        
        var url = MarkUtil.getMarkTextOf(trailerMark)
        // The image is also hidden when TextHelper.isNullString accepts the mark's text.
        if (TextHelper.isNullString(url)) {
            trailerImage.visibility = View.GONE
            return
        }
        
        trailerImage.visibility = View.VISIBLE
        trailerImage.setImageURI(url)
    }

    /**
     * Color.parseColor accepts #RRGGBB and #AARRGGBB. A string it rejects throws
     * IllegalArgumentException, which is caught here, so the tag keeps its previous color.
     */
    private fun setTagColor(colorHex: String) {
        try {
            val colorInt = Color.parseColor(colorHex)
            tagView.setSolidColor(colorInt)
        } catch (e: Exception) {
            // 忽略颜色解析异常，使用默认颜色
        }
    }

    companion object
}
