package com.velreren.qyapm.agent.android.monitor;

import android.os.Debug;

/**
 * One memory sample of the process, taken when the object is built. Sizes in kilobytes.
 */
public class MemoryStats {

    private final String processName;
    private final long sampleIndex;
    private final long time;
    private final long javaHeapUsed;
    private final long javaHeapMax;
    private final long nativeHeapUsed;
    private final long totalPss;

    public MemoryStats(String processName, long sampleIndex) {
        this.processName = processName;
        this.sampleIndex = sampleIndex;
        this.time = System.currentTimeMillis();
        Runtime runtime = Runtime.getRuntime();
        this.javaHeapUsed = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        this.javaHeapMax = runtime.maxMemory() / 1024;
        this.nativeHeapUsed = Debug.getNativeHeapAllocatedSize() / 1024;
        this.totalPss = Debug.getPss();
    }

    public String getProcessName() {
        return processName;
    }

    public long getSampleIndex() {
        return sampleIndex;
    }

    public long getTime() {
        return time;
    }

    public long getJavaHeapUsed() {
        return javaHeapUsed;
    }

    public long getJavaHeapMax() {
        return javaHeapMax;
    }

    public long getNativeHeapUsed() {
        return nativeHeapUsed;
    }

    public long getTotalPss() {
        return totalPss;
    }

    @Override
    public String toString() {
        return "MemoryStats{" + processName + " #" + sampleIndex + ", java " + javaHeapUsed + "/" + javaHeapMax
                + " KB, native " + nativeHeapUsed + " KB, pss " + totalPss + " KB}";
    }
}
