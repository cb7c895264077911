package util.trace;

import java.util.ArrayDeque;

import util.log.Logger2;

/**
 * Trace of the task manager: keeps the latest trace lines in memory so that a slow wait or a task
 * that ran twice can be reported with what happened before it.
 */
public final class TraceLogger {

    private static final String TAG = "TM_Trace";
    private static final int MAX_LINES = 200;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    private TraceLogger() {
    }

    /** Records one line of trace. */
    public static void log(String info) {
        synchronized (lines) {
            if (lines.size() >= MAX_LINES) {
                lines.pollFirst();
            }
            lines.addLast(System.currentTimeMillis() + " " + info);
        }
    }

    /** Records a point in a task's run (before or after it). */
    public static void mark(String info) {
        log(info);
    }

    /** Records one task's run: who, on which thread, from when to when. */
    public static void trace(String category, String name, int id, int state, long threadId, long start, long end,
                             String tag, boolean dependenciesReady) {
        log(category + " name=" + name + ", id=" + id + ", state=" + state + ", thread=" + threadId
                + ", start=" + start + ", cost=" + (end - start) + ", tag=" + tag
                + ", dependenciesReady=" + dependenciesReady);
    }

    /** Logs an error of a task and keeps it in the trace. */
    public static void e(String tag, Object... message) {
        StringBuilder sb = new StringBuilder();
        for (Object part : message) {
            sb.append(part);
        }
        log(tag + " " + sb);
        Logger2.logError(tag, sb.toString());
    }

    /** Reports the trace so far as an error, with the reason code of the report. */
    public static void report(int reason) {
        Logger2.logError(TAG, "report reason=" + reason + "\n" + snapshot());
    }

    /** Writes the trace so far to the debug log. */
    public static void dump() {
        Logger2.logDebug(TAG, snapshot());
    }

    private static String snapshot() {
        StringBuilder sb = new StringBuilder();
        synchronized (lines) {
            for (String line : lines) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }
}
