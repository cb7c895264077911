/*
 * Builds a touch listener that first passes each event to a TouchGestureDetector with a long-press
 * observer attached. For moves and releases, it then checks whether the finger's screen position
 * lies inside targetView and reports the result to the caller's callbacks. The caller attaches the
 * returned listener and keeps the detector, for example to clear its observers.
 */
package app.gesture

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * 触摸辅助工具类
 * 
 * 封装常用的手势检测逻辑，提供：
 * - 长按触发回调
 * - 拖动状态回调（进入/离开区域）
 * - 松手释放回调
 * - 自动判断释放位置
 */
object TouchHelper {
    
    /**
     * Reacts only to LongPress and ignores every other gesture kind.
     */
    class LongPressObserver(
        private val onLongPress: () -> Unit
    ) : ScheduleCallback {
        override fun onGesture(gestureType: GestureEvent) {
            when (gestureType) {
                is GestureEvent.LongPress -> onLongPress.invoke()
                else -> {}
            }
        }
    }

    /**
     * 创建手势处理器（通用）
     * 
     * @param context 上下文
     * @param targetView 目标视图（用于判断拖出/拖回）
     * @param onLongPress 长按回调
     * @param onDragMove 拖动回调（参数：是否在目标区域内）
     * @param onRelease 松手回调（参数：是否在目标区域内，是否为抬起事件）
     * @return 手势检测器与触摸事件处理器
     */
    fun createGestureHandler(
        context: Context,
        targetView: View,
        onLongPress: () -> Unit,
        onDragMove: (isInside: Boolean) -> Unit,
        onRelease: (success: Boolean, isActionUp: Boolean) -> Unit
    ): Pair<TouchGestureDetector, View.OnTouchListener> {
        val detector = TouchGestureDetector(context = context)
        detector.addObserver(LongPressObserver(onLongPress))

        // The touched view v may differ from targetView; containment is always tested against
        // targetView.
        val listener = View.OnTouchListener { v, event ->
            handleTouch(detector, targetView, onDragMove, onRelease, v, event)
        }

        return Pair(detector, listener)
    }

    /**
     * 处理触摸事件
     */
    private fun handleTouch(
        detector: TouchGestureDetector,
        targetView: View,
        onDragMove: (isInside: Boolean) -> Unit,
        onRelease: (success: Boolean, isActionUp: Boolean) -> Unit,
        v: View,
        event: MotionEvent
    ): Boolean {
        val consumed = detector.onTouchEvent(event)
        
        when (event.action) {
            // This runs on every move, even within the touch slop and before any long press, so
            // onDragMove can fire before a drag or long press has been recognized.
            MotionEvent.ACTION_MOVE -> {
                val isInside = isPointInView(targetView, event.rawX, event.rawY)
                onDragMove.invoke(isInside)
            }
            
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                val isInside = isPointInView(targetView, event.rawX, event.rawY)
                // A cancel is reported with isActionUp false, so callers can tell a real release
                // from an aborted gesture.
                val isActionUp = event.action == MotionEvent.ACTION_UP
                onRelease.invoke(isInside, isActionUp)
            }
        }
        
        return consumed
    }

    /**
     * 检测坐标是否在视图区域内
     */
    private fun isPointInView(v: View, rawX: Float, rawY: Float): Boolean {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // Both the view bounds and rawX/rawY are in screen coordinates. Example: a view at
        // (50,200) sized 100×40 gives Rect(50,200,150,240); the point (149.7,239.2) truncates to
        // (149,239) and is inside, while (150,220) is outside because the right edge is exclusive.
        val rect = Rect(x, y, x + v.width, y + v.height)
        return rect.contains(rawX.toInt(), rawY.toInt())
    }
}
