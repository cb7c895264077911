package sharesdk;

/**
 * Where the share module writes its log lines, and its debug switch; the app installs one through
 * the share configuration.
 */
public interface ShareLogger {
    void log(String message, Object... objects);

    boolean isDebug();

    void setDebug(boolean enable);
}
