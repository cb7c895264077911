package app.voice;

/**
 * A speech listener whose callbacks do nothing, for callers that care about one event only and
 * override just that one.
 */
public class NoopTtsListener {
    /** Speech of the requested text has started. */
    public void onStart() {
    }
}
