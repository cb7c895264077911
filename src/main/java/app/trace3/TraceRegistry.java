/*
 * Times named spans: startSpan creates or reuses the span for a key and records its start, and
 * endSpan records the end, finishes the span, removes it from the map and queues it on TaskQueue.
 * Spans are keyed by name in a concurrent map, and each span's own lock guards its start and end.
 */
package app.trace3;

import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;
import app.net4.TaskQueue;

public class TraceRegistry {
    private static ConcurrentHashMap<String, TraceSpan> spans = new ConcurrentHashMap<>();

    public static void startSpan(String key) {
        TraceSpan span = findSpan(key, true);
        if (span != null) {
            synchronized (span) {
                span.setStartTime(System.currentTimeMillis());
            }
        }
    }

    public static void finishSpan(final TraceSpan span) {
        span.finish();
        if (spans != null) {
            spans.remove(span.getName());
        }

        Logger2.logError(String.format("[tracing]: %s, %d ms", span.getName(), span.getDurationMs()));

        TaskQueue.getInstance();
        TaskQueue.enqueue(span);
    }

    private static TraceSpan findSpan(String key, boolean createIfNotExist) {
        TraceSpan result = null;
        if (spans != null) {
            result = spans.get(key);
            if (createIfNotExist && result == null) {
                TraceSpan created = new TraceSpan(key);
                // putIfAbsent makes two threads racing on the same key share one span instead of
                // each keeping its own.
                result = spans.putIfAbsent(key, created);
                if (result == null) {
                    result = created;
                }
            }
        }

        return result;
    }

    public static void endSpan(String key) {
        long endTime = System.currentTimeMillis();
        TraceSpan span = findSpan(key, false);
        if (span != null) {
            synchronized (span) {
                // The ended check stops a span from being finished and queued twice; endSpan for
                // an unknown key does nothing.
                if (!span.isEnded()) {
                    span.setEndTime(endTime);
                    finishSpan(span);
                }
            }
        }
    }
}
