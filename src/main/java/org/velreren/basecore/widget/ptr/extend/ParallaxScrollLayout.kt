/*
 * Frame layout that moves every child added later into an inner container and keeps a fixed-height
 * ArcChangeView strip at its bottom. After each layout it finds the nearest PtrSimpleRecyclerView
 * ancestor and registers a scroll listener and a pull-position handler on it. A pull shifts the
 * container down in proportion to the pull distance, and scrolling shifts it by a third of each
 * scroll delta. Both then set the strip's top corner radius from the shift. When clipping is on,
 * dispatchDraw cuts the rounded strip area out of the drawing, using the same currentRadius.
 */
package org.velreren.basecore.widget.ptr.extend

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import org.velreren.basecore.widget.ptr.internal.BasePtrUICallback
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout.PtrStatus
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView
import ptrres.PtrIds
import ptrres.PtrStyleable
import app.screen.DensityUtil

open class ParallaxScrollLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * 底部圆角背景
     */
    private var arcView: ArcChangeView? = null

    /**
     * 顶部的内容容器
     */
    private var container: FrameLayout? = null

    /**
     * 底部圆形父布局高度
     */
    private var bottomHeight = 0

    /**
     * 当前圆角的大小
     */
    private var currentRadius = 0f

    /**
     * 底部view原始背景颜色
     */
    private var backgroundColor = 0

    /**
     * 圆角的最大高度
     */
    private var maxRadius = 0f

    /**
     * 下拉距离超过该值后父布局上移不再继续增大
     */
    private var triggerDistance = 0f

    /**
     * 底部圆角父布局上移的高度
     */
    private var maxTranslation = 0f

    /**
     * 当前父布局上移的高度
     */
    private var pullOffset = 0f

    /**
     * 是否开启自定义圆角
     */
    private var clipEnabled = false

    /**
     * 是否开启效果
     */
    private var enabled = false

    /**
     * 是否可滑动
     */
    private var scrollable = false
    /**
     * Nearest recycler ancestor, found again on every layout. While it is null, every listener
     * call is skipped.
     */
    private var recyclerView: PtrSimpleRecyclerView? = null
    /**
     * Created once and reused, so updateListeners removes the same instance it added.
     */
    private var scrollListener: ParallaxScrollListener? = null
    private var positionHandler: PositionChangeHandler? = null
    /**
     * Rounded shape of the part of arcView that overlaps this layout. An empty clipRect means no
     * clipping.
     */
    private val clipPath = Path()
    private val clipRect = RectF()
    /**
     * Works in this layout's coordinates by subtracting screen positions, so translations of
     * either view are included. E.g. this layout at screen y 100 with height 300 and the strip at
     * y 380 with height 20 give a strip rect from 280 to 300.
     */
    private fun updateClipPath() {
        val bottomRect = arcView
        if (bottomRect == null || bottomRect.visibility != VISIBLE) {
            clipRect.setEmpty()
            return
        }
        val selfLocation = IntArray(2)
        val bottomLocation = IntArray(2)
        getLocationOnScreen(selfLocation)
        bottomRect.getLocationOnScreen(bottomLocation)
        val selfRect = Rect(0, 0, width, height)
        val bottomRect2 = Rect(
            bottomLocation[0] - selfLocation[0],
            bottomLocation[1] - selfLocation[1],
            bottomLocation[0] - selfLocation[0] + bottomRect.width,
            bottomLocation[1] - selfLocation[1] + bottomRect.height
        )
        // intersect shrinks selfRect to the overlap, so only the visible part of the strip is cut.
        // Its top corners use currentRadius as last set by updateArcRadius.
        if (selfRect.intersect(bottomRect2)) {
            clipRect.set(selfRect)
            val radius = currentRadius
            clipPath.reset()
            val radii = floatArrayOf(
                radius, radius, radius, radius,
                0f, 0f, 0f, 0f
            )
            clipPath.addRoundRect(clipRect, radii, Path.Direction.CW)
        } else {
            clipRect.setEmpty()
        }
    }

    private fun findRecyclerView(): PtrSimpleRecyclerView? {
        // Walks up the parents and returns the closest match, or null once the root is passed.
        var parent: ViewParent? = getParent()
        while (parent != null) {
            if (parent is PtrSimpleRecyclerView) {
                return parent
            }
            parent = parent.getParent()
        }
        return null
    }

    /**
     * 当前下拉的距离
     */
    private fun computeScrollOffset(): Int {
        // Top relative to the recycler's header offset, e.g. top 120 with a header offset of 120
        // gives 0, which onScrolled treats as the resting position.
        var offset = top
        if (recyclerView != null) {
            offset -= recyclerView!!.getHeaderOffset()
        }
        return offset
    }

    /**
     * 设置 RecyclerView
     */
    private fun updateListeners() {
        // Called on every layout pass. When disabled, both registrations are removed from the
        // current recycler.
        if (!enabled) {
            // 移除并停止监听
            if (scrollListener != null) {
                recyclerView?.removeOnScrollListener2(scrollListener)
            }
            if (positionHandler != null) {
                recyclerView?.removeUIHandler(positionHandler)
            }
            return
        }
        // Removing before adding keeps repeated layout passes from stacking the same listener.
        if (scrollListener == null) {
            scrollListener = ParallaxScrollListener()
        } else {
            recyclerView?.removeOnScrollListener2(scrollListener)
        }
        recyclerView?.addOnScrollListener2(scrollListener)
        // 添加下拉监听，添加不能重复
        if (positionHandler == null) {
            positionHandler = PositionChangeHandler()
        } else {
            recyclerView?.removeUIHandler(positionHandler)
        }
        recyclerView?.addUIHandler(positionHandler)
    }

    /**
     * Radius is half the absolute shift, capped at maxRadius, e.g. with maxRadius 30 a shift of 20
     * gives 10 and a shift of 90 gives 30.
     */
    private fun updateArcRadius(currentY: Float) {
        // 圆角的高度
        var tempRadius = Math.abs(currentY) / 2
        // 不能超过最大的圆角
        if (tempRadius < maxRadius) {
            arcView?.setRadius(tempRadius)
            currentRadius = tempRadius
        } else {
            // 当前圆角超过了最大值
            arcView?.setRadius(maxRadius)
            currentRadius = maxRadius
        }
        // ArcChangeView.setRadius does not redraw, so the strip is invalidated here. This layout
        // is invalidated too, so the clip path is rebuilt with the new radius.
        arcView?.invalidate()
        // 重绘
        invalidate()
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // container and arcView are created in init before they are added, so only they reach
        // FrameLayout itself. Every other child, including those inflated from XML, goes into
        // container with the same index and params.
        if (container != child && arcView != child) {
            // 顶部的内容需要加到container中
            container?.addView(child, index, params)
        } else {
            // 原始的逻辑
            super.addView(child, index, params)
        }
        if (Logger2.isDebug()) {
            Logger2.log(tag, "addView $child")
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // 开启clip的情况下，在draw内容前先将底部背景圆角（clipPath）裁剪掉
        if (clipEnabled) {
            updateClipPath()
            // save and restoreToCount confine the clip to this call. With an empty clipRect the
            // children draw unclipped.
            val count = canvas.save()
            if (!clipRect.isEmpty) {
                // clipOutPath needs API 26; older versions get the same cut from a DIFFERENCE
                // clip.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutPath(clipPath)
                } else {
                    canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
                }
            }
            super.dispatchDraw(canvas)
            canvas.restoreToCount(count)
        } else {
            super.dispatchDraw(canvas)
        }
    }

    /**
     * Called from init during construction, so an override runs before the subclass's own
     * properties are initialized.
     */
    open fun createArcView(): ArcChangeView {
        return ArcChangeView(context)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // There is no parent at construction, so the ancestor is looked up here on each layout and
        // the listeners are registered again.
        recyclerView = findRecyclerView()
        updateListeners()
    }

    fun getPullOffset(): Float {
        // Reports 0 while the effect is off, whatever the last pull set.
        return if (enabled) pullOffset else 0f
    }

    fun canScroll(): Boolean {
        return enabled && scrollable
    }

    /**
     * Declared above init, so it is already set when init's addView calls log it.
     */
    private val tag = "ParallaxScrollLayout"

    fun readAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // Only the background color is read, defaulting to white. Without attrs it stays 0,
            // which is transparent.
            val array = context.obtainStyledAttributes(attrs, PtrStyleable.ParallaxScrollLayout)
            backgroundColor = array.getColor(PtrStyleable.ParallaxScrollLayout_backgroundColor, Color.WHITE)
            array.recycle()
        }
    }

    init {
        readAttrs(context, attrs)
        // 默认间距16dp
        bottomHeight = DensityUtil.dpToPx(context, 16f)
        // 底部圆角的最大值，10dp
        maxRadius = DensityUtil.dpToPx(context, 10f.toFloat()).toFloat()
        // The clip path starts at full radius, while arcView keeps its own default radius until
        // the first updateArcRadius call.
        currentRadius = maxRadius
        // 底部圆角变形的拐点
        triggerDistance = DensityUtil.dpToPx(context, 75f).toFloat()
        // 父布局最大的上移值
        maxTranslation = DensityUtil.dpToPx(context, 15f.toFloat()).toFloat()

        // Must exist before any other child is added, since the addView override forwards those
        // children into it.
        container = FrameLayout(context)
        val containerParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        containerParams.bottomMargin = bottomHeight // 顶部内容不能占满整个的高度，需要给底部的指示器的空间
        addView(container, containerParams)

        // 底部圆形view
        arcView = createArcView()
        arcView!!.id = PtrIds.pade_indicate_ll
        arcView!!.setBackgroundColor(backgroundColor)
        // Setting a click listener makes the strip clickable, so taps on it are consumed. The
        // toast only shows when Logger2 debug is on.
        arcView!!.setOnClickListener { v: View? ->
            if (Logger2.isDebug()) {
                Toast.makeText(getContext(), "我是空白区域", Toast.LENGTH_LONG).show()
                Logger2.print(tag, "click bottom area")
            }
        }
        // 底部的view
        addView(
            arcView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                bottomHeight, Gravity.BOTTOM
            )
        )

        // 默认打开
        enabled = true
        // Both flags start on. Only scrollable has a setter.
        scrollable = true
    }

    /**
     * Description: 视差的滑动监听
     */
    inner class ParallaxScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // currentY is the container's translation before this scroll step.
            var currentY = 0f
            // 获取当前移动的距离
            if (container != null) {
                currentY = container!!.translationY
            }
            // targetY adds a third of dy using integer division, e.g. dy 7 adds 2 and dy -5 adds
            // -1.
            val height = this@ParallaxScrollLayout.height
            // dy值除以3，实现视差的效果
            val targetY = dy / 3 + currentY
            // At the resting offset, shift and radius reset only while the status is INIT. Offsets
            // beyond this layout's height leave the container where it is.
            if (computeScrollOffset() == 0) {
                if (this@ParallaxScrollLayout.recyclerView?.getStatus() === PtrStatus.PTR_STATUS_INIT) {
                    container?.translationY = 0f
                    updateArcRadius(0f)
                }
            } else if (Math.abs(computeScrollOffset()) <= height) {
                container?.translationY = targetY
                // The radius follows the translation from before this step, not targetY.
                updateArcRadius(currentY)
            }
            if (Logger2.isDebug()) {
                Logger2.log(
                    tag, hashCode().toString() + " onScrolled>>>>dy=" + dy
                            + " top=" + computeScrollOffset() + " Y=" + currentY
                            + " targetY=" + targetY + " height=" + height
                )
            }
        }
    }

    /**
     * Description: 下拉刷新的监听
     */
    inner class PositionChangeHandler : BasePtrUICallback() {
        override fun canHandleTouch(): Boolean {
            return true
        }

        override fun onPositionChanged(isUnderTouch: Boolean, status: PtrStatus?) {
            // With scrolling off, every position change forces the shift and radius back to 0.
            if (!scrollable) {
                pullOffset = 0f
                container?.translationY = pullOffset
                updateArcRadius(pullOffset)
                return
            }
            val currentPosY = indicator.curPos
            // Maps the pull linearly onto 0..maxTranslation, e.g. with triggerDistance 225 and
            // maxTranslation 45, a pull of 90 gives 18 and any pull from 225 up gives 45. With the
            // default sizes the radius tops out at 7.5dp, under the 10dp cap.
            if (currentPosY >= triggerDistance) {
                pullOffset = maxTranslation
            } else {
                pullOffset = currentPosY / triggerDistance * maxTranslation
            }
            container?.translationY = pullOffset
            updateArcRadius(pullOffset)
            if (Logger2.isDebug()) {
                Logger2.log(
                    tag,
                    "onPositionChange>>>>currentPosY=$currentPosY Y=$pullOffset "
                )
            }
        }
    }

    /**
     * In pixels. Pulls below this value are divided by it.
     */
    fun setTriggerDistance(triggerDistance: Float) {
        this.triggerDistance = triggerDistance
    }

    /**
     * Takes effect on the next position change, which resets the shift to 0 when false.
     */
    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    companion object
}
