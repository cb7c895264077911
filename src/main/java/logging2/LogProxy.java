/*
 * Forwards every log call and level change to a LogcatSink. It holds the instance lock around each
 * call, so concurrent callers reach the sink one at a time.
 */
package logging2;

public class LogProxy implements LogSink
{
    /**
     * Never reassigned here, so all output goes to Logcat.
     */
    private LogSink delegate = new LogcatSink();

    @Override
    public void setLevel(int level) {
        synchronized(this) {
            delegate.setLevel(level);
        }
    }

    @Override
    public void error(String message) {
        synchronized(this) {
            delegate.error(message);
        }
    }

    @Override
    public void warn(String message) {
        synchronized(this) {
            delegate.warn(message);
        }
    }

    @Override
    public void info(String message) {
        synchronized(this) {
            delegate.info(message);
        }
    }

    @Override
    public void debug(String message) {
        synchronized(this) {
            delegate.debug(message);
        }
    }
}
