/*
 * Times named sections of code per tracer id, in milliseconds, and logs start and finish at debug
 * level. getInstance keeps one tracer per id in a static map. Each tracer maps a tag to one
 * TraceEntry and keeps a stack of started tags, so endCurrent can close the latest. A tag gets its
 * entry and start time on its first startTrace only, and its duration on its first endTrace.
 * Entries are never removed, so a tag is timed once per tracer.
 */
package app.trace4;

import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 跟踪器, 基于时间的调用栈.
 *
 * <p>1. startTrace 支持重入
 * <p>2. endTrace 不支持, 需要用户严格遵循调用完整性, startTrace -> endTrace 必须一一对应!!!
 * <p>3. 接口均为非线程安全的方式。
 */
public class PerformanceTracer {
    private final String id;
    private static Map<String, PerformanceTracer> instances = new HashMap<>();

    public static class TraceEntry {
        private TraceEntry() {
            this.startNanos = System.nanoTime();
        }

        public static TraceEntry create() {
            return new TraceEntry();
        }

        final long startNanos;
        /**
         * -1 marks a value not set yet; durationMs stays -1 until the first endTrace for the tag.
         */
        long endNanos = -1L;
        long durationMs = -1L;

        private WeakReference<Object> contextRef;

        public Object getContext() {
            if (contextRef != null) {
                return contextRef.get();
            }
            return null;
        }

        public void setContext(Object contextObj) {
            contextRef = new WeakReference<>(contextObj);
        }
    }

    // key: tag
    private final Map<String, TraceEntry> traces = new ConcurrentHashMap<>();
    private final Deque<String> traceStack = new LinkedBlockingDeque<>();

    private PerformanceTracer(String id) {
        this.id = id;
    }

    public static PerformanceTracer getDefault() {
        return PerformanceTracer.getInstance("DEFAULT");
    }

    /**
     * The lock guards the plain static HashMap against concurrent creation; an existing tracer is
     * returned and stored again.
     */
    synchronized public static PerformanceTracer getInstance(String id) {
        PerformanceTracer t = instances.get(id);
        if (t == null) {
            t = new PerformanceTracer(id);
        }
        instances.put(id, t);
        return t;
    }

    private void printLog(int level, String tag, String msg) {
        if (Log.DEBUG == level) {
            Log.d(tag, msg);
        }
    }

    /**
     * One non-null argument is used as its toString; several are concatenated in order; none or a
     * single null give an empty message.
     */
    private void logMessage(int level, String tag, Object... args) {
        String str = "";
        if (args != null && args.length == 1 && args[0] != null) {
            str = args[0].toString();
        } else if (args != null && args.length > 1) {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                sb.append(arg);
            }
            str = sb.toString();
        }
        printLog(level, tag, str);
    }

    // 结束最近一个未结束的tracer
    public long endCurrent() {
        // peek returns null on an empty stack, and endTrace then returns Long.MIN_VALUE.
        return endTrace(traceStack.peek());
    }

    public long endTrace(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // 栈顶
            if (TextUtils.equals(tag, traceStack.peek())) {
                traceStack.pop();
            }

            // 结束
            TraceEntry t = traces.get(tag);
            if (t != null && t.durationMs == -1) {
                // When endNanos is set, time is measured from it instead of from the start.
                // Integer division truncates: a start at 1,000,000,000 ns ended at 1,250,900,000
                // ns gives 250 ms.
                if (t.endNanos != -1L) { // 如果 endNanos 已被设置，则以它为起点计算耗时
                    t.durationMs = (System.nanoTime() - t.endNanos) / (1000 * 1000);
                } else { // 否则默认使用当前时间与startNanos的差值计算耗时
                    t.durationMs = (System.nanoTime() - t.startNanos) / (1000 * 1000);
                }

                logMessage(Log.DEBUG, "PerformanceTrace",
                        "Finish, id=", this.id, ", tag=", tag,
                        ", duration=", t.durationMs,
                        ", context=", t.getContext() != null ? t.getContext() : "null");
            }
            // A repeated end returns the stored duration without logging; an unknown tag returns
            // Long.MIN_VALUE.
            return t != null ? t.durationMs : Long.MIN_VALUE;
        }
        return Long.MIN_VALUE;
    }

    public TraceEntry startTrace(String tag) {
        return startTraceWithContext(tag, null);
    }

    public TraceEntry startTraceWithContext(String tag, Object context) {
        if (!TextUtils.isEmpty(tag)) {
            // Pushed on every call, even for an existing tag, while the entry, its start time and
            // its context stay from the first call.
            traceStack.push(tag);
            TraceEntry t = traces.get(tag);
            if (t == null) {
                t = TraceEntry.create();
                t.setContext(context);
                traces.put(tag, t);

                logMessage(Log.DEBUG, "PerformanceTrace",
                        "Start, id=", this.id, ", tag=", tag, ", now=", t.startNanos / (1000 * 1000),
                        ", context=", context != null ? context : "null");
            }
            return t;
        }
        return null;
    }
}
