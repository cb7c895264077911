/*
 * Closed set of gestures the touch detector publishes: taps and long press carry no data, while
 * drag, swipe and scale carry pixel deltas, distances or a focus point.
 */
package app.gesture

import com.velreren.video.child.gesture.SwipeDirection

sealed class GestureEvent {
    object SingleTap : GestureEvent()
    object DoubleTap : GestureEvent()
    object LongPress : GestureEvent()
    data class Drag(val deltaX: Float, val deltaY: Float) : GestureEvent()
    data class Swipe(val direction: SwipeDirection, val distance: Float, val velocity: Float = 0f) : GestureEvent()
    data class Scale(val scaleFactor: Float, val focusX: Float, val focusY: Float) : GestureEvent()
}
