/*
 * Claims traces whose tag starts with rn# and sends the text after the prefix as the page path
 * with the trace interval; the return value tells TraceCollector whether to stop.
 */
package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.deliver.TraceDeliver;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.tracing.Trace;

/**
 *
 * RN页面性能数据是通过 页面耗时打点时的tag前缀 rn# 来识别。
 *
 */
public class RNPageCollector {
    public static boolean collect(Trace trace) {
        boolean rn = false;
        String tag = trace.getTag();
        if (tag!=null && tag.startsWith("rn#")) {
            AgentLog.debug(String.format("[rn page start time]: %d ms", trace.getIntervalTime()));
            // A bare rn# tag has nothing after the prefix, so it is sent under the path rn;
            // rn#Home is sent as Home.
            String path = tag.length() > 3 ? tag.substring(3) : "rn";
            TraceDeliver.sendRN(path, trace.getIntervalTime());
            rn = true;
        }
        return rn;
    }
}
