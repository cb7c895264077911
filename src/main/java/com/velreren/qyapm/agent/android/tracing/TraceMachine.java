/*
 * Times code sections by tag. enter records a start time on a shared Trace for the tag. leave
 * records the end time, computes the interval, removes the Trace from the static concurrent map
 * and hands it to TaskQueue. An enter and its leave must build the same tag string to pair up,
 * which for WebViews includes the URL at each moment.
 */
package com.velreren.qyapm.agent.android.tracing;

import android.webkit.WebView;

import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.utils.TaskQueue;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 主要用于函数埋点追踪
 */
public class TraceMachine {
    private static ConcurrentHashMap<String, Trace> traces = new ConcurrentHashMap<>();


    /**
     * 获取或创建Trace
     * @param tag trace标记,公共方法用className#funcName,webview用"webview#*#scene#*#url"
     * @param isCreate true:不存在时创建 false:只获取
     */
    private static Trace obtainTrace(String tag, boolean isCreate) {
        Trace trace = null;
        if (traces != null) {
            trace = traces.get(tag);
            if (isCreate && trace == null) {
                Trace created = new Trace(tag);
                // putIfAbsent makes two threads creating the same tag end up with one Trace: the
                // thread that loses gets the winner's instance back and drops its own.
                trace = traces.putIfAbsent(tag, created);
                if (trace == null) {
                    trace = created;
                }
            }
        }
        return trace;
    }

    public static void finishTrace(Trace trace) {
        trace.markFinished();
        if (traces != null) {
            // Removing by tag means the next enter with this tag starts a fresh Trace.
            traces.remove(trace.getTag());
        }

        AgentLog.debug(String.format("[tracing]: %s, %d ms", trace.getTag(), trace.getIntervalTime()));

        TaskQueue.getInstance();
        TaskQueue.queue(trace);
    }


    public static void enter(String tag) {
        Trace trace = obtainTrace(tag, true);
        if (trace != null) {
            synchronized (trace) {
                long startTime = System.currentTimeMillis();
                trace.setStartTime(startTime);
            }
        }
    }

    public static void leave(String tag) {
        // The end time is taken before the lookup, so map access is not counted in the interval.
        long endTime = System.currentTimeMillis();
        Trace trace = obtainTrace(tag, false);
        if (trace != null) {
            synchronized (trace) {
                // The finished check runs under the trace's lock. It stops two leave calls that
                // both found the trace from finishing and queueing it twice.
                if (!trace.isFinished()) {
                    trace.setEndTime(endTime);
                    finishTrace(trace);
                }
            }
        }
    }


    public static void enter(Object object, String function) {
        enter(object.getClass().getName() + "#" + function);
    }

    public static void leave(Object object, String function) {
        leave(object.getClass().getName() + "#" + function);
    }

    public static void enter(WebView webView, String scene) {
        if (webView != null) {
            enter("webview#*#" + scene + "#*#" + webView.getUrl());
        }
    }

    public static void leave(WebView webView, String scene) {
        if (webView != null) {
            leave("webview#*#" + scene + "#*#" + webView.getUrl());
        }
    }


}
