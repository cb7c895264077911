/*
 * Single-method callback through which a caller hands over a recognized gesture event.
 */
package app.gesture;

public interface ScheduleCallback
{
    void onGesture(GestureEvent gesture);
}
