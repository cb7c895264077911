package logging3;

/**
 * Static facade that forwards log calls to a pluggable sink
 */
public class Logger2 {
    /**
     * Null until setSink is called; every call made before then is dropped.
     */
    private static LogSink sink;
    
    /**
     * Silently does nothing when no sink has been installed.
     */
    public static void info(String tag, String method, String message) {
        if (sink != null) {
            sink.info(tag, method, message);
        }
    }
    
    public static void error(String tag, String method, String message) {
        if (sink != null) {
            sink.error(tag, method, message);
        }
    }
    
    /**
     * Passing null turns logging off again.
     */
    public static void setSink(LogSink s) {
        sink = s;
    }
}
