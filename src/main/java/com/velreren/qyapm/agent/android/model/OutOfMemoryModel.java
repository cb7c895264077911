/*
 * An immutable out-of-memory report. It holds the process name, trace log, time, status, count,
 * error, heap size and max memory, along with the plugin context. Its getters use short names that
 * differ from the field names.
 */
package com.velreren.qyapm.agent.android.model;

public class OutOfMemoryModel extends BasePlugModel {

    private String processName;
    private String traceLog;
    private long traceTime;
    private String traceStat;
    private int traceCount;
    private String traceError;
    private long heapSize;
    private long maxMemory;

    /**
     * There are eight positional arguments, and several share a type (String, long), so swapping
     * two of them still compiles.
     */
    public OutOfMemoryModel(String processName, String traceLog, long traceTime, String traceStat, int traceCount, String traceError, long heapSize, long maxMemory) {
        this.processName = processName;
        this.traceLog = traceLog;
        this.traceTime = traceTime;
        this.traceStat = traceStat;
        this.traceCount = traceCount;
        this.traceError = traceError;
        this.heapSize = heapSize;
        this.maxMemory = maxMemory;
    }

    /**
     * Each getter name is a short form of its field, for example getPname for processName and
     * getHsize for heapSize.
     */
    public String getPname() {
        return processName;
    }

    public String getTlog() {
        return traceLog;
    }

    public long getTtm() {
        return traceTime;
    }

    public String getTstat() {
        return traceStat;
    }

    public int getTcnt() {
        return traceCount;
    }

    public String getTerror() {
        return traceError;
    }

    public long getHsize() {
        return heapSize;
    }

    public long getMaxmem() {
        return maxMemory;
    }
}
