/*
 * Singleton TimeSource backed by the JVM's monotonic System.nanoTime, so its values only mean
 * something as differences.
 */
package app.dispatch;

/**
 * 系统时钟
 */
public final class SystemClock2 extends TimeSource {
    
    public static final SystemClock2 INSTANCE = new SystemClock2();
    
    private SystemClock2() {}
    
    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
