/*
 * Receives monitor results: a report for a Monitor.Type plus an optional heap summary. Type
 * selects which listener MonitorConfig.getListener returns.
 */
package ralsavan.lib.listener;

import app.sysutil.MemoryStats;

import ralsavan.lib.monitor.Monitor;

public interface MonitorTriggerListener {
    enum Type {
        DEFAULT,
        USER
    }

    /**
     *
     * @param data 对于RUNTIME_OOM，是堆分析报告的内容
     *             对于NATIVE_MEMLEAKS、NATIVE_OOM，是NativeMem_dump生成的字符串
     *             对于NATIVE_FDLEAKS，是NativeFd_dump生成的字符串
     * @param heapSummary 堆状态，可能为null
     */
    void onTrigger(Monitor.Type type, Object data, MemoryStats heapSummary);
}
