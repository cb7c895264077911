package player.logging;

/**
 * Where Logger2 writes: a level check and the debug, warning and error writers.
 */
public interface LogOutput {
    boolean isLoggable(int level);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable t);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
