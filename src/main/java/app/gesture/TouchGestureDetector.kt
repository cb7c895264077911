/*
 * Turns raw MotionEvents into GestureEvents and publishes them through a shared GesturePublisher.
 * Each event goes first to the platform scale detector. While a pinch is in progress, tap, scroll
 * and drag handling are skipped. Otherwise the platform GestureDetector produces taps, long press
 * and swipes through the listener below, and this class tracks drags itself against the touch
 * slop. The fields lastX, lastY, isDragging and isLongPress are reset on each ACTION_DOWN and hold
 * per-press state between calls.
 */
package app.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import com.velreren.video.child.gesture.SwipeDirection
import kotlin.math.abs

/**
 * 将触摸事件转换为手势事件（点击、双击、长按、拖动、滑动、缩放）并分发给观察者
 */
class TouchGestureDetector(
    private val context: Context,
    private val publisher: GesturePublisher = GesturePublisher()
) {
    private val gestureDetector: GestureDetector = GestureDetector(context, createGestureListener())
    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, createScaleListener())
    
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var isDragging: Boolean = false
    private var isLongPress: Boolean = false
    
    /**
     * Slop is in pixels, already scaled for the device's density.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    
    fun addObserver(observer: ScheduleCallback) {
        publisher.addObserver(observer)
    }
    
    fun onTouchEvent(event: MotionEvent): Boolean {
        var consumed = scaleDetector.onTouchEvent(event)
        // 缩放进行中时不处理其他手势
        if (!scaleDetector.isInProgress) {
            // The gesture detector is called before the OR, so it sees every event even when the
            // scale detector already consumed it; with the operands swapped, short-circuiting
            // would skip it.
            consumed = gestureDetector.onTouchEvent(event) || consumed
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isDragging = false
                    isLongPress = false
                    lastX = event.x
                    lastY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Until dragging starts, lastX and lastY hold the down point, so the slop is
                    // measured from there. Once dragging, they advance on every move, so Drag
                    // carries the step since the previous event.
                    val dxTotal = event.x - lastX
                    val dyTotal = event.y - lastY
                    // 移动超过 touchSlop 后进入拖动状态
                    if (!isDragging) {
                        // Example with slop 8: down at (0,0), move to (5,3) stays a press, move to
                        // (10,4) starts dragging and sends Drag(10,4), and a later move to (13,6)
                        // sends Drag(3,2).
                        if (abs(dxTotal) > touchSlop || abs(dyTotal) > touchSlop) {
                            isDragging = true
                        }
                    }
                    // Drag tracking does not check isLongPress, so a press that became a long
                    // press still sends Drag events, and each Drag may arrive together with a
                    // Swipe from onScroll for the same move.
                    if (isDragging) {
                        publisher.dispatch(GestureEvent.Drag(dxTotal, dyTotal))
                        consumed = true
                        lastX = event.x
                        lastY = event.y
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isDragging = false
                    isLongPress = false
                }
            }
        }
        return consumed
    }
    
    private fun createGestureListener(): GestureDetector.SimpleOnGestureListener {
        return object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // 长按后不再识别滑动
                if (e1 == null || isLongPress) return false

                // Offsets are measured from the down event, not the previous move, so every scroll
                // callback sends a new Swipe whose distance is the total so far.
                val totalDx = e2.x - e1.x
                val totalDy = e2.y - e1.y
                
                // Example: down at (100,100) and now at (160,130) gives RIGHT with distance 60;
                // when |dx| equals |dy|, no branch matches and nothing is sent.
                return when {
                    abs(totalDx) > abs(totalDy) && totalDx > 0 -> {
                        publisher.dispatch(GestureEvent.Swipe(SwipeDirection.RIGHT, abs(totalDx)))
                        true
                    }
                    abs(totalDx) > abs(totalDy) && totalDx < 0 -> {
                        publisher.dispatch(GestureEvent.Swipe(SwipeDirection.LEFT, abs(totalDx)))
                        true
                    }
                    abs(totalDy) > abs(totalDx) && totalDy > 0 -> {
                        publisher.dispatch(GestureEvent.Swipe(SwipeDirection.DOWN, abs(totalDy)))
                        true
                    }
                    abs(totalDy) > abs(totalDx) && totalDy < 0 -> {
                        publisher.dispatch(GestureEvent.Swipe(SwipeDirection.UP, abs(totalDy)))
                        true
                    }
                    else -> false
                }
            }

            /**
             * The flag stays set until the next down or up, which keeps onScroll from sending
             * swipes for the rest of this press.
             */
            override fun onLongPress(e: MotionEvent) {
                isLongPress = true
                publisher.dispatch(GestureEvent.LongPress)
            }

            /**
             * This fires on the up of the first tap without waiting for the double-tap timeout, so
             * a double tap also produces a SingleTap before the DoubleTap.
             */
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                publisher.dispatch(GestureEvent.SingleTap)
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                publisher.dispatch(GestureEvent.DoubleTap)
                return true
            }
        }
    }
    
    private fun createScaleListener(): ScaleGestureDetector.OnScaleGestureListener {
        return object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            /**
             * Returning true makes the detector reset its baseline, so scaleFactor is the ratio to
             * the previous scale event and consumers must multiply successive factors.
             */
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                publisher.dispatch(GestureEvent.Scale(detector.scaleFactor, detector.focusX, detector.focusY))
                return true
            }
        }
    }
    
    fun clearObservers() = publisher.clearObservers()
}
