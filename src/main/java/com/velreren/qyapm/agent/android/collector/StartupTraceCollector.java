/*
 * Claims any trace whose tag contains Application#Startup and reports it under that fixed name.
 * Static state kept across calls lets an error-variant startup time take the place of the plain
 * one. It returns true for every claimed tag, even when nothing is sent, so TraceCollector never
 * reports such a tag again.
 */
package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.deliver.TraceDeliver;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.tracing.Trace;

/**
 * 收集应用启动耗时打点
 */
public class StartupTraceCollector {

    /**
     * In milliseconds; an error-variant trace at or below this is neither sent nor recorded.
     */
    private static long threshold = 30;

    /**
     * Static and never reset, so once an error variant above the threshold has been sent, later
     * plain Application#Startup traces in this process are dropped.
     */
    private static boolean startupErrored = false;

    public static boolean collect(Trace trace) {
        boolean handled = false;
        String tag = trace.getTag();
        if (tag != null && tag.contains("Application#Startup")) {
            handled = true;
        } else {
            handled = false;
            return handled;
        }

        //如果Application#Startup有异常情况，分为Application#StartupError和Application#Startup，会出现两条打点
        //通过下面的逻辑，我们会优先使用Application#StartupError
        //如果没有异常情况，使用原生 Application#Startup 即可。
        if (tag != null && !startupErrored && tag.equals("Application#StartupError")) {
            // Example: a StartupError of 40 ms sets the flag and is sent, while one of 20 ms is
            // dropped and leaves the flag false, so a later plain trace is still sent.
            if (trace.getIntervalTime() > threshold) {
                startupErrored = true;
                AgentLog.debug(String.format("[startup_collector]: %d ms", trace.getIntervalTime()));
                TraceDeliver.send("Application#Startup", trace.getIntervalTime());
            }
        } else {
            // Reached for the plain tag, for other tags containing Application#Startup, and for a
            // repeated error variant once the flag is set. Only the plain tag after the flag is
            // skipped; everything else is sent under the fixed name.
            if (!startupErrored || tag == null || !tag.equals("Application#Startup")) {
                AgentLog.debug(String.format("[startup_collector]: %d ms", trace.getIntervalTime()));
                TraceDeliver.send("Application#Startup", trace.getIntervalTime());
            }
        }

        return handled;
    }
}
