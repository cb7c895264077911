/*
 * Abstract nanosecond clock; SystemClock2 is the implementation that reads the system clock.
 */
package app.dispatch;

/**
 * 时间源抽象
 */
public abstract class TimeSource {
    
    public abstract long nanoTime();
}
