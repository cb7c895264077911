/*
 * Keeps a duplicate-free observer list and hands each gesture to every observer that was
 * registered when dispatch began, in registration order.
 */
package app.gesture

class GesturePublisher {
    private val observers = mutableListOf<ScheduleCallback>()
    
    fun addObserver(observer: ScheduleCallback) {
        if (observer !in observers) {
            observers.add(observer)
        }
    }
    
    fun dispatch(gestureType: GestureEvent) {
        // 遍历副本，允许观察者在回调中修改列表
        ArrayList(observers).forEach { it.onGesture(gestureType) }
    }
    
    fun clearObservers() {
        observers.clear()
    }
}
