package app.logger;

import java.util.ArrayDeque;

/**
 * A short in-memory trail of the pingback manager's own events (business key set, dispatcher
 * registered or missing, filter set), kept so that a lost pingback can be traced back to how the
 * managers were set up. Only the newest events are kept; each one is also written to the debug
 * log.
 */
public class PingbackEventLog {
    private static final String TAG = "PingbackEventLog";
    private static final int MAX_EVENTS = 50;
    private static final ArrayDeque<String> events = new ArrayDeque<>();
    private static long startTime;

    private PingbackEventLog() {
    }

    /** Starts the trail (once per process); later calls keep what was recorded. */
    public static synchronized void init() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            add("init", "");
        }
    }

    /** Records one event: what happened and the business key it concerns. */
    public static synchronized void record(String action, String key) {
        add(action, key);
    }

    private static void add(String action, String key) {
        String line = System.currentTimeMillis() + " " + action + " " + (key == null ? "" : key)
                + " [" + Thread.currentThread().getName() + "]";
        if (events.size() >= MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(line);
        Logger.debug(TAG, line);
    }
}
