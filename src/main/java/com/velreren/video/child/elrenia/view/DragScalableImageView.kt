/*
 * Shows a drawable fitted and centered in the view, then lets the user pinch-zoom, drag and
 * double-tap it, with every change applied through one Matrix used as the image matrix. onMeasure
 * records the view size and, while the zoom factor is 1, calls fitImage, which sets the base scale
 * and the fitted content size. Each touch goes first to the ScaleGestureDetector and then through
 * the Idle/Dragging/Scaling states in handleTouch. Pinch, drag and double-tap each end with
 * clampTranslation, which keeps large content covering the view and small content centered. Single
 * taps become performClick after a delay, so a second tap can turn them into a double-tap zoom.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.velreren.video.child.pingback.BabelStatics
import kotlin.math.abs
import app.pingback3.PingbackHelper

/**
 * 图片放大缩小拖动控件
 */
class DragScalableImageView @JvmOverloads constructor(
    private val mContext: Context,
    attributeSet: AttributeSet? = null
) : androidx.appcompat.widget.AppCompatImageView(mContext, attributeSet) {

    // 用于统计的参数
    var babelStatics: BabelStatics? = null
        /**
         * Statistics context used to build the pingback sent when a pinch begins; outside code can
         * only read it.
         */
        private set

    // 触摸屏幕的状态
    private var touchState: TouchState = TouchState.Idle

    // 位图操作的矩阵
    private val matrix = Matrix()

    // 按下的触点
    private val downPoint = PointF()
    // 上次触摸的点
    private val lastPoint = PointF()
    /**
     * Zoom factor relative to the fitted size, kept within minScale..maxScale by the pinch and
     * double-tap code; while it equals 1, onMeasure refits the image.
     */
    private var scale = 1f
    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * Image size after fitImage's fit scale, before the user zoom; times scale it gives the drawn
     * size, e.g. 1080 wide at scale 2 is drawn 2160 wide.
     */
    private var scaledWidth = 0f
    private var scaledHeight = 0f

    // 是否使能触摸
    private var touchEnabled = true

    // 最小缩放比例
    var minScale = 1f
        private set
    // 最大缩放比例
    var maxScale = 3f
        private set

    // 缩放手势检测
    private val scaleDetector = ScaleGestureDetector(mContext, ScaleGestureHandler())

    // 上次点击的时间戳
    private var lastTapTime = 0L
    // 能否点击，如果手指按下的位置和抬起的位置在一定范围内，那么就认为是有效点击
    private var clickEnabled = true

    // 防抖动阈值
    private val touchSlop: Int

    // 在一定延时后执行的点击时间监听，这段时间如果又有点击，则取消该点击任务
    private val clickRunnable: Runnable = Runnable {
        performClick()
    }

    /**
     * 缩放的监听接口
     */
    interface ZoomCallback

    /**
     * Scale type MATRIX makes the ImageView draw through imageMatrix. The listener returns true
     * for enabled touches, so the view's own onTouchEvent does not run for them and clicks come
     * only from clickRunnable.
     */
    init {
        isClickable = true
        touchSlop = ViewConfiguration.get(mContext).scaledTouchSlop
        imageMatrix = matrix
        scaleType = ImageView.ScaleType.MATRIX
        setOnTouchListener { _, event -> handleTouch(this, event) }
    }

    private fun handleTouch(view: DragScalableImageView, event: MotionEvent): Boolean {
        if (!view.touchEnabled) {
            return false
        }
        // The detector sees every event before the state switch below, so onScaleBegin can set
        // Scaling and keep the drag branch from panning during a pinch.
        view.scaleDetector.onTouchEvent(event)
        val touchPoint = PointF(event.x, event.y)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下的位置，同时设置当前触摸事件为拖动状态中
                view.downPoint.set(touchPoint)
                view.lastPoint.set(touchPoint)
                view.touchState = TouchState.Dragging
            }
            MotionEvent.ACTION_MOVE -> {
                when (view.touchState) {
                    // 当前为拖动状态，则根据移动坐标偏移图片
                    TouchState.Dragging -> {
                        // Deltas are taken from the previous move, not the down point, so each
                        // move adds only its own step; on an axis where the drawn content fits the
                        // view the delta becomes 0.
                        val deltaX = touchPoint.x - view.lastPoint.x
                        val deltaY = touchPoint.y - view.lastPoint.y
                        val realX = view.clampDelta(
                            deltaX, view.viewWidth,
                            view.scaledWidth * view.scale
                        )
                        val realY = view.clampDelta(
                            deltaY, view.viewHeight,
                            view.scaledHeight * view.scale
                        )
                        view.matrix.postTranslate(realX, realY)
                        // After the move, clampTranslation pulls the content back if an edge of a
                        // large image came inside the view.
                        view.clampTranslation()
                        view.lastPoint.set(touchPoint)
                    }
                    else -> {
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                view.touchState = TouchState.Idle
                if (view.clickEnabled) {
                    val offsetX = abs(touchPoint.x - view.downPoint.x)
                    val offsetY = abs(touchPoint.y - view.downPoint.y)
                    // 如果拖动的偏移超过了阈值，那么不认为这是一次有效点击
                    if (offsetX < view.touchSlop && offsetY < view.touchSlop) {
                        // A tap within 200 ms of the previous one cancels the single click still
                        // queued and zooms at the finger. Otherwise the click is posted with a 250
                        // ms delay, which leaves time for a second tap to cancel it. lastTapTime
                        // is updated in both cases.
                        val current = System.currentTimeMillis()
                        val duration = current - view.lastTapTime
                        if (duration < 200) {
                            // 200毫秒以内，认为是双击事件
                            view.removeCallbacks(view.clickRunnable)
                            view.doubleTapZoom(event.x, event.y)
                        } else {
                            view.postDelayed(view.clickRunnable, 250)
                        }
                        view.lastTapTime = current
                    }
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                when {
                    event.pointerCount == 2 -> {
                        // 进入拖动状态
                        view.touchState = TouchState.Dragging
                        // When one of two pointers lifts, the other keeps dragging. lastPoint
                        // moves to that finger so the next move does not jump by the gap between
                        // the fingers; actionIndex 0 leaves index 1, and any other index leaves 0.
                        val remaining = if (event.actionIndex == 0) 1 else 0
                        view.lastPoint.set(event.getX(remaining), event.getY(remaining))
                    }
                    event.pointerCount < 2 -> {
                        // 进入空闲状态
                        view.touchState = TouchState.Idle
                    }
                }
            }
        }
        // The matrix is reassigned and the view invalidated after every handled event, so the
        // drawing follows the latest transform.
        view.imageMatrix = view.matrix
        view.invalidate()
        return true
    }

    /**
     * Toggles between the limits: any zoom above minScale returns to minScale, otherwise it goes
     * to maxScale. postScale needs a ratio, so scale 1 to maxScale 3 uses 3 and scale 2 back to 1
     * uses 0.5, both around the tapped point.
     */
    private fun doubleTapZoom(x: Float, y: Float) {
        val scaleRate: Float = when {
            scale > minScale -> {
                val rate = minScale / scale
                scale = minScale
                rate
            }
            else -> {
                val rate = maxScale / scale
                scale = maxScale
                rate
            }
        }
        matrix.postScale(scaleRate, scaleRate, x, y)
        clampTranslation()
    }

    /**
     * Reads the translation out of the matrix and shifts it by the per-axis correction from
     * computeOverflow, using the drawn size scaledWidth * scale.
     */
    private fun clampTranslation() {
        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        val transX = matrixValues[Matrix.MTRANS_X]
        val transY = matrixValues[Matrix.MTRANS_Y]
        val deltaX = computeOverflow(transX, viewWidth, scaledWidth * scale)
        val deltaY = computeOverflow(transY, viewHeight, scaledHeight * scale)
        if (deltaX != 0f || deltaY != 0f) {
            matrix.postTranslate(deltaX, deltaY)
        }
    }

    /**
     * 内容不超过控件尺寸时不允许拖动
     */
    private fun clampDelta(delta: Float, viewSize: Float, contentSize: Float): Float {
        return if (contentSize <= viewSize) {
            0f
        } else {
            delta
        }
    }

    /**
     * Compute the overflow delta in one direction.
     */
    private fun computeOverflow(trans: Float, viewSize: Float, contentSize: Float): Float {
        // Content larger than the view must have a translation in [viewSize - contentSize, 0], and
        // smaller content in [0, viewSize - contentSize]. A value outside is moved to the nearest
        // bound. Inside, large content stays put and small content is centered. Example: with view
        // 1000 and content 1500, trans 100 gives -100; with content 600, trans 50 gives 150,
        // landing at 200.
        val minTrans: Float
        val maxTrans: Float
        if (contentSize > viewSize) {
            minTrans = viewSize - contentSize
            maxTrans = 0f
        } else {
            minTrans = 0f
            maxTrans = viewSize - contentSize
        }
        return when {
            trans < minTrans -> -trans + minTrans
            trans > maxTrans -> -trans + maxTrans
            // ImageView's size > viewSize, still don't center it
            contentSize > viewSize -> 0f
            // Center it...
            else -> -trans + (viewSize - contentSize) / 2
        }
    }

    /**
     * Fit-center: the smaller axis ratio keeps the whole image visible, and the translation
     * centers the rest. A 2000x1000 image in a 1080x1920 view uses 0.54, giving 1080x540 moved
     * down by 690. setScale discards any earlier zoom or pan in the matrix, but the scale field is
     * not reset here.
     */
    private fun fitImage(drawable: Drawable) {
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val scaleX = viewWidth / intrinsicWidth
        val scaleY = viewHeight / intrinsicHeight
        var scaleRate = scaleX
        if (scaleY < scaleRate) {
            scaleRate = scaleY
        }
        matrix.setScale(scaleRate, scaleRate)
        scaledWidth = intrinsicWidth * scaleRate
        scaledHeight = intrinsicHeight * scaleRate
        matrix.postTranslate((viewWidth - scaledWidth) / 2, (viewHeight - scaledHeight) / 2)
        imageMatrix = matrix
    }

    inner class ScaleGestureHandler : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // scale is multiplied by this step's factor, and a factor that would cross a limit is
            // reduced to land on it exactly: from 2.5, a factor of 1.5 would give 3.75, so with
            // maxScale 3 the factor becomes 1.2.
            var scaleFactor = detector.scaleFactor
            val preScale = scale
            scale *= scaleFactor
            when {
                scale > maxScale -> {
                    scale = maxScale
                    scaleFactor = maxScale / preScale
                }
                scale < minScale -> {
                    scale = minScale
                    scaleFactor = minScale / preScale
                }
                else -> {
                }
            }
            this@DragScalableImageView.matrix.postScale(
                scaleFactor, scaleFactor, detector.focusX,
                detector.focusY
            )
            clampTranslation()
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // 进入缩放状态
            touchState = TouchState.Scaling
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(babelStatics, "zoom_in_out")
            )
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizes come straight from the measure specs. A zero width or height, no drawable, or a
        // drawable without intrinsic size returns before any fit or clamp. The image is refitted
        // only while scale is 1, which resets the matrix; after zooming, a measure only re-clamps
        // the current transform.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()
        if (viewWidth == 0f) {
            return
        }
        if (viewHeight == 0f) {
            return
        }
        if (scale == 1f) {
            if (drawable != null) {
                if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                    return
                }
                fitImage(drawable)
            } else {
                return
            }
        }
        clampTranslation()
    }

    /**
     * 设置新图片后重新布局
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        // requestLayout leads to onMeasure, which fits the new bitmap as long as the zoom factor
        // is 1.
        super.setImageBitmap(bitmap)
        requestLayout()
    }

}
