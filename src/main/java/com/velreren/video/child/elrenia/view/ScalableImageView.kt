/*
 * An image view that fits its drawable centered in the view, then lets the user pinch or
 * double-tap to zoom between minScale and maxScale and drag the zoomed image. One touch listener
 * passes each event to a ScaleGestureDetector, tracks drag deltas itself and tells single taps
 * from double taps by time, then writes mMatrix back into imageMatrix. onMeasure records the view
 * size and the fitted content size, which clampTranslation uses so the image never leaves its
 * allowed range. scale is the zoom factor relative to that fit.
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
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import com.velreren.video.child.pingback.BabelStatics
import kotlin.math.abs
import app.pingback3.PingbackHelper

class ScalableImageView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : AppCompatImageView(mContext, attrs) {
    /**
     * Dragging is set on each down and when one of two fingers lifts; Scaling is set when a pinch
     * begins, which stops drag moves until one of those happens.
     */
    private var touchState: TouchState? = TouchState.Idle
    private val mMatrix: Matrix = Matrix()

    private val startPoint = PointF()
    private val lastPoint = PointF()
    /**
     * 1 means the image sits as fitToDrawable placed it; onScale and zoomAt keep it between
     * minScale and maxScale.
     */
    private var scale = 1f

    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * Drawable size after the fit scale but before zoom; multiplied by scale it gives the size on
     * screen.
     */
    private var contentWidth = 0f
    private var contentHeight = 0f

    private var zoomEnabled = true
    private var clickEnabled = true
    var minScale = 1f
        private set
    var maxScale = 3f
        private set

    private val scaleDetector = ScaleGestureDetector(mContext, ScaleListener())
    private var lastTapTime = 0L
    /**
     * Single taps are posted with a delay so that a second tap inside the double-tap window can
     * cancel them.
     */
    private val clickRunnable = Runnable { performClick() }

    private var touchSlop: Int
    var babelStatics: BabelStatics? = null
        private set

    init {
        isClickable = true
        touchSlop = ViewConfiguration.get(mContext).scaledTouchSlop
        imageMatrix = mMatrix
        scaleType = ScaleType.MATRIX

        // While zoom is enabled every event is consumed, so OnClickListener only runs through
        // clickRunnable; with zoom disabled the listener returns false and the view's own touch
        // handling runs.
        setOnTouchListener { _, event ->
            if (!zoomEnabled) return@setOnTouchListener false

            // The detector sees every event first, so a pinch changes the matrix before the drag
            // code below runs.
            scaleDetector.onTouchEvent(event)

            val curr = PointF(event.x, event.y)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startPoint.set(curr)
                    lastPoint.set(curr)
                    touchState = TouchState.Dragging
                }

                MotionEvent.ACTION_MOVE -> {
                    if (touchState == TouchState.Dragging) {
                        val dx = curr.x - lastPoint.x
                        val dy = curr.y - lastPoint.y
                        // Movement is dropped on any axis where the zoomed content fits the view,
                        // e.g. 300 wide content in a 400 wide view cannot move sideways.
                        val fixDx = deltaIfScrollable(dx, viewWidth, contentWidth * scale)
                        val fixDy = deltaIfScrollable(dy, viewHeight, contentHeight * scale)
                        mMatrix.postTranslate(fixDx, fixDy)
                        clampTranslation()
                        lastPoint.set(curr)
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    if (event.pointerCount == 2) {
                        // When one of two fingers lifts, dragging continues from the other one
                        // (index 1 if finger 0 lifted, else 0), so the next move does not jump.
                        val keep = if (event.actionIndex == 0) 1 else 0
                        lastPoint.set(event.getX(keep), event.getY(keep))
                        touchState = TouchState.Dragging
                    } else if (event.pointerCount < 1) {
                        touchState = TouchState.Idle
                    }
                }

                MotionEvent.ACTION_UP -> {
                    touchState = TouchState.Idle

                    // 如果没有滑动，认为是点击
                    if (clickEnabled) {
                        val dx = abs(curr.x - startPoint.x)
                        val dy = abs(curr.y - startPoint.y)
                        if (dx < touchSlop && dy < touchSlop) {
                            // 检查是否双击
                            val currTime = System.currentTimeMillis()
                            val timeDifference = currTime - lastTapTime

                            // A second tap within 200 ms cancels the pending single click and
                            // toggles zoom at that point; otherwise the click fires after 250 ms.
                            if (timeDifference < 200) {
                                // 双击逻辑
                                removeCallbacks(clickRunnable)
                                zoomAt(event.x, event.y)
                            } else {
                                // 单击延迟触发
                                postDelayed(clickRunnable, 250)
                            }
                            lastTapTime = currTime
                        }
                    }
                }
            }

            // Applied after every event, including pinch changes made inside the detector.
            imageMatrix = mMatrix
            invalidate()

            true
        }
    }

    inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            touchState = TouchState.Scaling
            zoomListener?.onZoomBegin()
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics,"zoom_in_out"))
            return true
        }

        /**
         * The factor is cut back at the limits so the matrix stays in step with scale, e.g. at
         * scale 2.5 with max 3 a factor of 1.5 becomes 1.2 and scale becomes 3.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            var factor = detector.scaleFactor
            val origScale: Float = scale
            scale *= factor
            if (scale > maxScale) {
                scale = maxScale
                factor = maxScale / origScale
            } else if (scale < minScale) {
                scale = minScale
                factor = minScale / origScale
            }

            mMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            clampTranslation()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            zoomListener?.onZoomEnd()
        }
    }

    /**
     * Reads the current translation from the matrix and shifts each axis by the correction
     * computeAxisOffset returns.
     */
    private fun clampTranslation() {
        val values = FloatArray(9)
        mMatrix.getValues(values)
        val transX = values[Matrix.MTRANS_X]
        val transY = values[Matrix.MTRANS_Y]

        val fixX = computeAxisOffset(transX, viewWidth, contentWidth * scale)
        val fixY = computeAxisOffset(transY, viewHeight, contentHeight * scale)

        if (fixX != 0f || fixY != 0f) {
            mMatrix.postTranslate(fixX, fixY)
        }
    }

    /**
     * Any zoom above minScale goes back to minScale, otherwise it jumps to maxScale, e.g. from 1
     * to 3 with factor 3 around the tap point.
     */
    private fun zoomAt(px: Float, py: Float) {
        val factor: Float
        if (scale > minScale) {
            factor = minScale / scale
            scale = minScale
        } else {
            factor = maxScale / scale
            scale = maxScale
        }
        mMatrix.postScale(factor, factor, px, py)
        clampTranslation()
    }

    // 计算把平移量拉回到允许范围内所需的修正值
    private fun computeAxisOffset(trans: Float, viewSize: Float, contentSize: Float): Float {
        val minTrans: Float
        val maxTrans: Float

        // Larger content may slide until its edges meet the view edges, e.g. view 400 and content
        // 600 allow -200..0; smaller content must stay inside, e.g. view 400 and content 300 allow
        // 0..100.
        if (contentSize > viewSize) {
            minTrans = viewSize - contentSize
            maxTrans = 0f
        } else {
            minTrans = 0f
            maxTrans = viewSize - contentSize
        }

        return when {
            // The result moves trans to the nearest bound, e.g. -250 against a minimum of -200
            // gives 50.
            trans < minTrans -> -trans + minTrans
            trans > maxTrans -> -trans + maxTrans
            else -> 0f
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // A new bitmap causes a new measure, which is where it is fitted.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var mw = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        var mh = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        viewWidth = mw
        viewHeight = mh

        mw = viewWidth
        mh = viewHeight

        if (mw == 0f) return
        if (mh == 0f) return

        // The image is refitted only while unzoomed, so a new measure during zoom keeps the user's
        // position and only clamps it.
        if (scale == 1f) {
            if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                return
            }

            val drawable = drawable
            fitToDrawable(drawable)
        }
        clampTranslation()
    }

    private fun fitToDrawable(d: Drawable) {
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight

        // 1. 算出缩放比例，让图片能完整显示在 View 内
        val scaleX = viewWidth / dw
        val scaleY = viewHeight / dh
        // E.g. a 1000x500 drawable in a 400x400 view scales by 0.4 to 400x200 and is then moved
        // down 100 to center it.
        val fitScale = Math.min(scaleX, scaleY) // fitCenter

        mMatrix.setScale(fitScale, fitScale)

        // 2. 缩放后的内容大小
        contentWidth = dw * fitScale
        contentHeight = dh * fitScale

        // 3. 计算偏移量，让图片居中显示
        val paddingX = (viewWidth - contentWidth) / 2
        val paddingY = (viewHeight - contentHeight) / 2
        mMatrix.postTranslate(paddingX, paddingY)

        // 4. 应用矩阵设置
        imageMatrix = mMatrix
    }

    // 内容不超出 View 时不允许拖动
    private fun deltaIfScrollable(delta: Float, viewSize: Float, contentSize: Float): Float {
        return if (contentSize <= viewSize) 0f else delta
    }

    /**
     * Called when a pinch starts and ends; double-tap zoom does not call it.
     */
    interface ZoomListener {
        fun onZoomBegin()
        fun onZoomEnd()
    }

    private var zoomListener: ZoomListener? = null
}
